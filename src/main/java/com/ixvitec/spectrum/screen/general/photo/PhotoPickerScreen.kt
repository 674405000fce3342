/*
 * Lets the user edit one photo entry and hands the result back to the activity that started this
 * screen. The user can replace the image from the camera or the gallery, rename it, and see the
 * device position attached to it. Fragment owns the views and the Android callbacks, and it routes
 * every change through Actions, which replaces the immutable State with copies; each new State
 * rebuilds the Epoxy list. The location comes first from the cached last fix, then from continuous
 * updates once the tracker reports that location settings are valid. Save returns RESULT_OK with
 * the photo, while delete returns RESULT_DELETE with a null photo.
 */
package com.ixvitec.spectrum.screen.general.photo

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.ixvitec.spectrum.BaseApp
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.integrator.ActivityFactory
import com.ixvitec.spectrum.core.integrator.BaseFragmentToolbar
import com.ixvitec.spectrum.core.integrator.MvRxViewModel
import com.ixvitec.spectrum.core.integrator.simpleController
import com.ixvitec.spectrum.core.utils.Frame
import com.ixvitec.spectrum.core.utils.UserPrefs
import com.ixvitec.spectrum.core.utils.keyValue
import com.ixvitec.spectrum.core.utils.maps.LocationTracker
import com.ixvitec.spectrum.data.model.Photo
import com.ixvitec.spectrum.extension.addModel
import com.ixvitec.spectrum.extension.getUri
import com.ixvitec.spectrum.extension.gone
import com.ixvitec.spectrum.extension.layout
import com.ixvitec.spectrum.view.general.ButtonItemView
import com.ixvitec.spectrum.view.general.EditItemView
import com.ixvitec.spectrum.view.general.EditItemViewModel_
import com.ixvitec.spectrum.view.general.TextViewItemView
import com.ixvitec.spectrum.view.general.TextViewItemViewModel_
import com.ixvitec.spectrum.view.specific.PhotoItemViewModel_
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import id.zelory.compressor.Compressor
import kotlinx.android.parcel.Parcelize
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

// Converts a dp value to pixels using the app's display metrics.
private inline val Int.dp: Int
    get() = Math.round(
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            toFloat(),
            BaseApp.context.resources.displayMetrics
        )
    )

/**
 * Acts only as a namespace that groups the fragment, view model, state, arguments and constants of
 * this screen.
 */
class PhotoPickerScreen {
    class Fragment : BaseFragmentToolbar() {

        /**
         * State has a secondary constructor taking Args, so MvRx can seed this fragment-scoped
         * view model from the fragment arguments.
         */
        val viewModel: Actions by fragmentViewModel(Actions::class)

        /**
         * Absolute path of the camera's temporary file. It stays empty until createImageFile runs
         * and is carried across recreation through PHOTO_PATH_KEY.
         */
        var mCurrentPhotoPath = ""
        private lateinit var locationTracker: LocationTracker
        private lateinit var fusedLocationClient: FusedLocationProviderClient

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The camera may still be writing into this file when the screen is recreated.
            mCurrentPhotoPath = savedInstanceState?.getString(PHOTO_PATH_KEY) ?: mCurrentPhotoPath
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity!!)
            // Both lateinit fields must be set here, before onViewCreated and onDestroyView use
            // them. The callback receives the settings check outcome and writes it into state,
            // where onViewCreated observes it.
            locationTracker = LocationTracker(fusedLocationClient).apply {
                this.createLocationRequest(requireActivity()) {
                    viewModel.setLocationSettingValid(it)
                }
            }
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            // Without this call, onCreateOptionsMenu is never invoked and the delete action never
            // appears.
            setHasOptionsMenu(true)
            return super.onCreateView(inflater, container, savedInstanceState)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            val user = UserPrefs.user
            // With no stored user, or a user for whom isVerifikator() is false, the activity's
            // action bar gets a title and up navigation. Otherwise the fragment's own toolbar is
            // hidden.
            if (user == null || !user.isVerifikator()) {
                with(activity as AppCompatActivity) {
                    supportActionBar?.title = getString(R.string.photo)
                    supportActionBar?.setDisplayShowHomeEnabled(true)
                    supportActionBar?.setDisplayHomeAsUpEnabled(true)
                }
            } else {
                toolbar.gone()
            }
            // Delete visibility depends on index, so the menu is invalidated to make
            // onPrepareOptionsMenu run again.
            viewModel.selectSubscribe(PhotoPickerScreen.State::index) {
                activity?.invalidateOptionsMenu()
            }

            // lastLocation can be null when no fix is cached. In that case the photo keeps its
            // coordinates until locationCallback delivers one.
            fusedLocationClient.lastLocation.addOnSuccessListener { lastLocation ->
                if (lastLocation != null) {
                    viewModel.setLatLng(lastLocation.latitude to lastLocation.longitude, lastLocation.accuracy)
                }
            }

            // Updates start only when the flag turns true, and each fix arrives in
            // locationCallback.
            viewModel.selectSubscribe(PhotoPickerScreen.State::isLocationSettingValid) {
                if (it)
                    locationTracker.startLocationUpdates(locationCallback)
            }
        }

        /**
         * Runs again for every new State and builds, in order: image, change button, name field,
         * coordinates, accuracy and save button. Tapping the image opens PhotoViewFragment with
         * the current photo.
         */
        override fun epoxyController() = simpleController(viewModel) { state ->
            PhotoItemViewModel_()
                .id("image")
                .photo(state.currentPhoto)
                .styleBuilder { builder -> builder.paddingDp(16).layoutHeightDp(200) }
                .clickListener { model, _, _, _ ->
                    ActivityFactory.InnerFactory(PhotoViewFragment::class.toString(), { PhotoViewFragment::class.java.newInstance() })
                        .start(this@Fragment, model.photo())
                }
                .addTo(this)

            addModel(
                "pickButton",
                ButtonItemView.Model(
                    text = getString(R.string.change_photo),
                    clickListener = keyValue { pickPhoto() },
                    bordered = true,
                    layout = layout {
                        padding = Frame(16.dp)
                    }
                )
            )

            // A fresh edit state is built on every rebuild. Each keystroke goes to setPhotoName,
            // which produces a new State and triggers another rebuild with the updated
            // defaultText.
            val nameEditState = EditItemView.State()
            nameEditState.label = getString(R.string.name)
            nameEditState.defaultText.value = state.currentPhoto.name
            nameEditState.textChange.value = {
                viewModel.setPhotoName(it.toString())
            }

            EditItemViewModel_()
                .id("name")
                .state(nameEditState)
                .padding(Frame(16.dp))
                .addTo(this)

            val locationTextState = TextViewItemView.State()
            // Shows the raw lat and lng values from the photo, which setLatLng refreshes on every
            // location fix.
            locationTextState.text = "Lat: ${state.currentPhoto.lat} Lng: ${state.currentPhoto.lng}"

            TextViewItemViewModel_()
                .id("location")
                .state(locationTextState)
                .padding(Frame(16.dp, 12.dp))
                .addTo(this)

            val accuracyViewState = TextViewItemView.State()
            accuracyViewState.text = "Accuracy: ${state.currentPhoto.accuracy} Meter"

            TextViewItemViewModel_()
                .id("accuracy")
                .state(accuracyViewState)
                .padding(Frame(16.dp, 12.dp))
                .addTo(this)

            // Save stays disabled until the photo has a local URI, set either by a camera or
            // gallery result or passed in through Args.
            addModel(
                "saveButton",
                ButtonItemView.Model(
                    text = getString(R.string.save),
                    clickListener = keyValue { save() },
                    enabled = state.currentPhoto.localLocation != null,
                    layout = layout {
                        padding = Frame(16.dp)
                    }
                )
            )
        }

        /**
         * On confirmation, returns the entry's index with a null photo under RESULT_DELETE and
         * closes the activity. Choosing no only dismisses the dialog.
         */
        fun showDeleteDialog() {
            AlertDialog.Builder(context!!)
                .setMessage(getString(R.string.prompt_delete_data))
                .setPositiveButton(getString(R.string.yes)) { _, _ ->
                    Intent().apply {
                        // withState reads the current state synchronously, so the index is the one
                        // in effect when the user confirms.
                        val index = withState(viewModel) { it.index }
                        putExtra(PhotoPickerScreen.RESULT_KEY, PhotoPickerScreen.Args(index, null))
                        activity?.setResult(PhotoPickerScreen.RESULT_DELETE, this)
                        activity?.finish()
                    }
                }
                .setNegativeButton(getString(R.string.no)) { dialog, _ ->
                    dialog.dismiss()
                }.show()
        }

        override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
            super.onCreateOptionsMenu(menu, inflater)
            inflater.inflate(R.menu.delete_actions, menu)
        }

        override fun onPrepareOptionsMenu(menu: Menu) {
            super.onPrepareOptionsMenu(menu)
            // New entries keep the default index -1, so only existing entries show the delete
            // action.
            withState(viewModel) { state ->
                menu.findItem(R.id.actionDelete)?.isVisible = state.index != -1
            }
        }

        override fun onOptionsItemSelected(item: MenuItem): Boolean {
            return if (item.itemId == R.id.actionDelete) {
                showDeleteDialog()
                true
            } else {
                super.onOptionsItemSelected(item)
            }
        }

        /**
         * Opens the PickImageSheet bottom sheet in the child fragment manager. Its two callbacks
         * lead to the camera flow or the gallery flow.
         */
        fun pickPhoto() {
            PickImageSheet().apply {
                cameraCallback = {
                    dispatchTakePictureIntent()
                }
                galleryCallback = {
                    pickPhotoOnGallery()
                }
                show(this@Fragment.childFragmentManager, null)
            }
        }

        /**
         * Returns the entry's index together with the edited photo, including name, URI and
         * location, then finishes the activity.
         */
        fun save() {
            withState(viewModel) { state ->
                Intent().apply {
                    putExtra(PhotoPickerScreen.RESULT_KEY, PhotoPickerScreen.Args(state.index, state.currentPhoto))
                    activity?.setResult(Activity.RESULT_OK, this)
                    activity?.finish()
                }
            }
        }

        @Throws(IOException::class)
        private fun createImageFile(): File {
            // The timestamp only shapes the name; createTempFile adds its own unique part between
            // the prefix and ".jpg".
            val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            // getExternalFilesDir returns null when shared storage is unavailable, and the !! then
            // throws.
            val storageDir: File = activity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
            return File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir)
                .apply {
                    // The path is recorded before the camera starts because onActivityResult needs
                    // it to find the written image.
                    mCurrentPhotoPath = absolutePath
                }
        }

        private fun dispatchTakePictureIntent() {
            Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { intent ->
                intent.resolveActivity(activity!!.packageManager)?.also {
                    val photoFile: File? = try {
                        createImageFile()
                    } catch (ex: IOException) {
                        // If the file cannot be created, the camera is not started and the user
                        // gets no feedback.
                        null
                    }
                    photoFile?.also {
                        val photoUri = photoFile.getUri(context!!)
                        // With EXTRA_OUTPUT, the camera writes the full-size image into the
                        // prepared file instead of returning it in the result intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                        startActivityForResult(intent, RC_TAKE_PHOTO)
                    }
                }
            }
        }

        fun pickPhotoOnGallery() {
            val getIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
                type = "image/*"
            }
            val pickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
                type = "image/*"
            }
            // The chooser offers ACTION_GET_CONTENT as the main intent and adds ACTION_PICK on the
            // media store as an extra option; both are limited to images.
            val chooserIntent = Intent.createChooser(getIntent, "Select Image")
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(pickIntent))
            startActivityForResult(chooserIntent, RC_PICK_PHOTO)
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            // Compresses the camera file into a new "_compressed.jpg" file in the same directory,
            // deletes the original, and stores the new file's URI. This depends on
            // mCurrentPhotoPath surviving any recreation while the camera was open.
            if (requestCode == RC_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
                val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
                val file = File(mCurrentPhotoPath)
                val compressedFile = Compressor(requireContext())
                    .setDestinationDirectoryPath(activity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.absolutePath)
                    .compressToFile(file, "JPEG_${timeStamp}_compressed.jpg")
                file.delete()
                viewModel.setCurrentPhotoPath(compressedFile.getUri(context!!))
            }

            // A gallery result stores the returned URI as is, with no copy and no compression. A
            // result with no data URI is ignored.
            if (requestCode == RC_PICK_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
                data.data?.let {
                    viewModel.setCurrentPhotoPath(it)
                }
            }
        }

        override fun onDestroyView() {
            super.onDestroyView()
            // Stops the updates started in onViewCreated so that no fixes reach the view model
            // after the view is gone.
            locationTracker.stopLocationUpdates(locationCallback)
        }

        override fun onSaveInstanceState(outState: Bundle) {
            super.onSaveInstanceState(outState)
            // Keeps the temporary path so a recreated fragment can still find the camera's output
            // in onActivityResult.
            outState.putString(PHOTO_PATH_KEY, mCurrentPhotoPath)
        }

        /**
         * Created during construction, so the same instance is passed to both startLocationUpdates
         * and stopLocationUpdates. Each fix overwrites lat, lng and accuracy.
         */
        private val locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                super.onLocationResult(locationResult)
                locationResult?.lastLocation?.let {
                    viewModel.setLatLng(it.latitude to it.longitude, it.accuracy)
                }
            }
        }
    }

    // Each setter copies the nested Photo and then the State, so earlier State instances are never
    // changed in place.
    class Actions(initialState: PhotoPickerScreen.State) :
        MvRxViewModel<PhotoPickerScreen.State>(initialState) {

        fun setCurrentPhotoPath(path: Uri) {
            setState {
                copy(currentPhoto = currentPhoto.copy(localLocation = path))
            }
        }

        fun setPhotoName(name: String) {
            setState {
                copy(currentPhoto = currentPhoto.copy(name = name))
            }
        }

        /**
         * The first value of the pair is latitude and the second is longitude, matching how both
         * callers build it.
         */
        fun setLatLng(point: Pair<Double, Double>, accuracy: Float) {
            setState {
                copy(currentPhoto = currentPhoto.copy(lat = point.first, lng = point.second, accuracy = accuracy))
            }
        }

        fun setLocationSettingValid(value: Boolean) {
            setState {
                copy(isLocationSettingValid = value)
            }
        }
    }

    // index -1 marks an entry with no position in the caller, which hides delete. Location updates
    // start only after isLocationSettingValid leaves its false default.
    data class State(
        val index: Int = -1,
        val currentPhoto: Photo = Photo(),
        val isLocationSettingValid: Boolean = false
    ) : MvRxState {
        /**
         * copy() makes a shallow copy, so the state holds its own Photo instance rather than the
         * one inside Args. A null photo starts from an empty Photo.
         */
        constructor(args: Args) : this(
            index = args.index,
            currentPhoto = args.photo?.copy() ?: Photo()
        )
    }

    // Args serves both as the input to this screen and as the payload of the result under
    // RESULT_KEY.
    @Parcelize
    data class Args(
        val index: Int = -1,
        val photo: Photo? = null,
        val showToolbar: Boolean = false
    ) : Parcelable

    // The request codes tell the camera and gallery results apart in onActivityResult.
    // RESULT_DELETE is a custom result code, distinct from RESULT_OK (-1) and RESULT_CANCELED (0).
    companion object {
        const val RC_TAKE_PHOTO = 1
        const val RC_PICK_PHOTO = 2
        const val RESULT_KEY = "result"
        const val PHOTO_PATH_KEY = "photo_path"
        const val RESULT_DELETE = 111
    }
}
