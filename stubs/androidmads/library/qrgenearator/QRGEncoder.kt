// Stand-in for the QRGenerator library (androidmads.library.qrgenearator, not served), built on ZXing's
// QR code writer: the text as a square QR code, black on white.
package androidmads.library.qrgenearator

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

/**
 * Ignores bundle and type; the library builds the encoded text from them (a tel: prefix for a
 * phone type).
 */
class QRGEncoder(private val data: String, bundle: Bundle?, type: String, private val dimension: Int) {

    val bitmap: Bitmap
        @Throws(WriterException::class)
        get() {
            val matrix = QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, dimension, dimension)
            val pixels = IntArray(matrix.width * matrix.height) {
                if (matrix.get(it % matrix.width, it / matrix.width)) Color.BLACK else Color.WHITE
            }
            return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        }
}
