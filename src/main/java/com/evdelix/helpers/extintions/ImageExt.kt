/*
 * ImageView extensions that size the view to the screen width while keeping a post's aspect ratio,
 * and load an asset image into it.
 */
package com.evdelix.helpers.extintions

import android.graphics.BitmapFactory
import android.widget.ImageView
import android.widget.LinearLayout
import com.evdelix.helpers.Utils
import com.evdelix.helpers.logger.Log
import java.io.InputStream

fun ImageView.setImageSize(postH: Int,postW: Int ,widthMargin:Int =0){
    val imageWidth  = this.resources.displayMetrics.widthPixels - Utils.dpToPx(this.context,widthMargin)
    // Height keeps the postW:postH ratio, e.g. a width of 1080 px with postW=400 and postH=200
    // gives 540.
    val imageHeight = (imageWidth / (postW.toFloat() / postH)).toDouble()
    Log.e("setImageSize","w=$imageWidth h=$imageHeight")
    this.layoutParams = LinearLayout.LayoutParams(imageWidth, imageHeight.toInt())
    this.requestLayout()
}

fun ImageView.setImageAssets(file: String){
    var uStr: InputStream? = null
    try {
        uStr = this.context.assets.open(file)
        // If opening or decoding throws, the exception is swallowed and the current image stays;
        // the finally block closes the stream in every case.
        setImageBitmap(BitmapFactory.decodeStream(uStr))
    } catch (e: Exception) {
    } finally {
        try {
            if (uStr != null)
                uStr.close()
        } catch (e: Exception) {
        }
    }
}
