/*
 * Tests login against the server replacement, the retry of a refused connection, and the reading
 * of error bodies. A failed login must leave the user logged out, while a successful one stores
 * the user and token that later calls carry. A service built while the URL property points at a
 * closed port shows that retryAwait gives back the connection's own IOException. An HTML gateway
 * page must yield no parsed server message.
 */
package com.ixvitec.spectrum.data

import com.ixvitec.spectrum.core.utils.Authenticator
import com.ixvitec.spectrum.core.utils.UserPrefs
import com.ixvitec.spectrum.core.utils.retryAwait
import com.ixvitec.spectrum.data.remote.SpectrumRemoteService
import com.ixvitec.spectrum.data.model.asErrorResponse
import com.ixvitec.spectrum.logIn
import com.ixvitec.spectrum.startServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import okhttp3.MediaType
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @Test
    fun loginRoundTrip() {
        startServer()
        // The wrong password makes the call throw; asErrorResponse reads the server's message from
        // that exception.
        val wrong = runCatching { runBlocking { Authenticator.login("pengusul", "salah") } }.exceptionOrNull()!!
        assertEquals("Username atau password salah", wrong.asErrorResponse()?.message)
        assertFalse(UserPrefs.loggedIn)

        val user = logIn("pengusul", "pengusul123")
        assertEquals(listOf(11, true), listOf(UserPrefs.user?.id, UserPrefs.user?.isPengusul()))
        // later calls carry the stored token: the proposer gets their own activities
        val kegiatan = runBlocking { PengusulRepository.spectrumService.getProklim() }.data
        assertEquals(listOf(101, 102), kegiatan.map { it.id_aksi })
        assertEquals(user.accessToken, UserPrefs.user?.accessToken)
    }

    @Test
    fun aFailedConnectionIsTriedAgainAndItsOwnErrorComesBack() {
        // Binding to port 0 takes a free port, and closing the socket leaves nothing listening
        // there.
        val closedPort = ServerSocket(0).use { it.localPort }
        val url = startServer()
        System.setProperty("spectrum.server.url", "http://localhost:$closedPort/")
        // The property is restored in finally, so later tests and services reach the real
        // replacement again even if create throws.
        val service = try { SpectrumRemoteService.create() } finally { System.setProperty("spectrum.server.url", url) }
        val error = runCatching { runBlocking { service.getSurvey(5).retryAwait() } }.exceptionOrNull()
        // The error's text is the assertion message, so a wrong kind of error, or null, shows in
        // the failure.
        assertTrue(error.toString(), error is IOException)
    }

    @Test
    fun aGatewayPageForAnErrorBodyGivesNoServerMessage() {
        val page = ResponseBody.create(MediaType.parse("text/html"), "<html><body>502 Bad Gateway</body></html>")
        // Null means no server message could be read from the HTML body.
        assertNull(HttpException(Response.error<Any>(502, page)).asErrorResponse())
    }
}
