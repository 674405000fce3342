package com.ixvitec.spectrum.extension

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * A content Uri for a file of the app's own folders, through the app's FileProvider.
 */
fun File.getUri(context: Context): Uri =
    FileProvider.getUriForFile(context, context.packageName + ".fileprovider", this)
