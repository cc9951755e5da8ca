package com.talvora.mobile_ecm_android.Repository

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.net.Uri
import android.util.Log
import android.webkit.CookieManager
import android.webkit.ValueCallback
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.Feature
import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.ProfileDao
import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.ProfileWithFeatures
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Inject

class ProfileRepository @Inject constructor(private val profileDao: ProfileDao) {
    private val logTag = this.toString()
    val allProfiles: LiveData<List<ProfileWithFeatures>> = profileDao.getAllProfiles()

    @WorkerThread
    suspend fun insert(profile: ProfileWithFeatures): Long{
        Log.d(logTag, "insert profile with id ${profile.profile.profileid}")
        // The profile is inserted first because its generated id must be set as profileId on every
        // feature before they are inserted.
        val id: Long = profileDao.insert(profile.profile)

        for(feature: Feature in profile.features){
            feature.profileId = id
        }
        profileDao.insert(profile.features)
        return id
    }

    @WorkerThread
    suspend fun update(profile: ProfileWithFeatures) {
        Log.d(logTag, "update profile with id ${profile.profile.profileid}")
        // A feature counts as new only when featureid is 0 and profileId is -1; only these are
        // inserted, and all features are then updated.
        val features: List<Feature> = profile.features.filter { f ->
            f.featureid == 0L && f.profileId == -1L // feature is new
        }.toMutableList()

        for(feature: Feature in features){
            feature.profileId = profile.profile.profileid
        }
        profileDao.insert(features)

        profileDao.update(profile.profile)
        profileDao.update(profile.features)
    }

    @WorkerThread
    suspend fun delete(profile: ProfileWithFeatures) {
        Log.d(logTag, "delete profile with id ${profile.profile.profileid}")
        // The profile row is deleted before its features; each feature first gets the profile's
        // id.
        profileDao.delete(profile.profile)
        for(feature: Feature in profile.features){
            feature.profileId = profile.profile.profileid
        }
        profileDao.delete(profile.features)
    }

    /** saves a user Image to Filesystem
     *
     * @param id Profileid of the profile
     * @param photo Bitmap User image for profile
     * @return the Uri of the image
     */
    fun saveUserPhoto(id: Long, photo: Bitmap, context: Context): String? {
        Log.i(logTag, "Save photo for profileID $id")
        // get rounded userphoto
        val roundedPhotoBitmap = this.createRoundedBitmap(photo)

        // get the output file for this image
        val pictureFile = getOutputMediaFile(context, id)
        var fOut: FileOutputStream? = null
        var uri: Uri? = null

        // try to write image
        try {
            fOut = FileOutputStream(pictureFile)
            // PNG is lossless, so the quality 100 is ignored, and PNG keeps the transparent
            // corners.
            roundedPhotoBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any write failure returns null instead of a Uri string.
            return null
        } finally {
            try {
                if (fOut != null) {
                    fOut.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
                // A failing close also returns null, even if the image was written.
                return null
            }
        }

        if (pictureFile != null)
            uri = Uri.fromFile(pictureFile)
        return uri.toString()
    }

    /** Creates a circular Bitmap based on an existing Bitmap image
     *
     * @param bitmap source Bitmap
     * @return rounded Bitmap image
     */
    private fun createRoundedBitmap(bitmap: Bitmap): Bitmap{
        Log.d(logTag, "create rounded bitmap (userphoto)")
        val output: Bitmap = Bitmap.createBitmap(bitmap.width, bitmap.height,
            Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)

        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)

        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)

        // The radius is half the shorter side, so a 300x200 photo gets radius 100 around (150,100)
        // and the circle stays inside the photo.
        val roundPx = (minOf(bitmap.width, bitmap.height)/2).toFloat()

        canvas.drawCircle((bitmap.width/2).toFloat(),
            (bitmap.height/2).toFloat(), roundPx, paint)

        // SRC_IN keeps photo pixels only inside the drawn circle; the rest stays transparent.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)

        return output
    }

    /**
     * Method to create a file in the filesystem for an image
     *
     * @param c Context of the app
     * @param id Profileid of the profile
     * @return Returns the file for the image
     */
    private fun getOutputMediaFile(c: Context, id: Long): File? {
        Log.d(logTag, "get output media file")
        // One file per profile id, e.g. id 7 gives profile7.png; saving again overwrites it.
        return File(c.filesDir, "profile" + id + ".png")
    }

    /**
     * Logout function
     * Removes all cookies
     */
    fun logout(callback: ValueCallback<Boolean>) {
        // remove Cookie w. login data

        // The callback receives the result asynchronously.
        CookieManager.getInstance().removeAllCookies(callback)
    }
}
