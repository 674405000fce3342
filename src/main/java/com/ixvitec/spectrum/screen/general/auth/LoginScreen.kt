/*
 * Drives a login screen with MvRx: the Fragment reads the username and password and calls
 * Actions.login, which stores each async stage in State.loginResult. invalidate redraws the inputs
 * and button animation from that state. Two subscriptions set in onViewCreated either show an
 * error alert on failure or leave for MainActivity on success.
 */
package com.ixvitec.spectrum.screen.general.auth

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.BaseMvRxFragment
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MvRx
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.integrator.MvRxViewModel
import com.ixvitec.spectrum.core.utils.Authenticator
import com.ixvitec.spectrum.data.model.BaseResponse
import com.ixvitec.spectrum.data.model.ResponseModel
import com.ixvitec.spectrum.extension.errorAlert
import com.ixvitec.spectrum.extension.errorMessage
import com.ixvitec.spectrum.extension.hideKeyboard
import com.ixvitec.spectrum.extension.resString
import com.ixvitec.spectrum.screen.MainActivity

import kotlinx.android.synthetic.main.fragment_login.*

class LoginScreen {
    // Starts as Uninitialized, so no login is shown as running or failed before the first tap.
    data class State(val loginResult: Async<BaseResponse<ResponseModel.Login>> = Uninitialized) : MvRxState

    class Actions(initialState: State) : MvRxViewModel<State>(initialState) {
        /**
         * execute runs Authenticator.login and copies each stage (Loading, then Success or Fail)
         * into loginResult, which triggers invalidate and the subscriptions.
         */
        fun login(username: String, password: String) = execute(
            { Authenticator.login(username, password) },
            { copy(loginResult = it) }
        )
    }

    class Fragment : BaseMvRxFragment() {
        private val viewModel: Actions by fragmentViewModel()

        override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            return inflater.inflate(R.layout.fragment_login, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            viewModel.asyncSubscribe(State::loginResult, onFail = {
                errorAlert(errorMessage(it))
            })
            // On success the hosting activity is finished and MainActivity is started with an
            // explicit null MvRx argument.
            viewModel.asyncSubscribe(State::loginResult, onSuccess = {
                activity?.finish()
                startActivity(Intent(context, MainActivity::class.java).putExtra(MvRx.KEY_ARG, null as Parcelable?))
            })
        }

        /**
         * Runs on every state change, so the click listener is reassigned each time, reading the
         * field texts only at click time.
         */
        override fun invalidate() = withState(viewModel) { state ->
            btnLogin.setOnClickListener {
                viewModel.login(textInputUsername.editText?.text.toString(), textInputPassword.editText?.text.toString())
                hideKeyboard()
            }

            // While Loading, both inputs are disabled and the button animates. Only Fail reverts
            // the animation, since Success leaves the screen.
            textInputUsername.isEnabled = state.loginResult !is Loading
            textInputPassword.isEnabled = state.loginResult !is Loading
            if (state.loginResult is Loading) btnLogin.startAnimation()
            if (state.loginResult is Fail) btnLogin.revertAnimation()

            textVersionName.text = resString(R.string.version_n, "1.0.5")
        }
    }
}
