/*
 * Supplies map tiles to Google Maps from a disk cache and downloads any missing ones. getTile
 * hands off to readTileImage2, which looks for an x-y-zoom PNG under a "maps" folder. If the file
 * exists, its bytes are returned. If not, the method returns null when offline, or otherwise
 * downloads the tile, decodes it, writes it to the cache and returns it re-encoded as PNG bytes.
 * Any failure yields null, so no Tile is built for that position.
 */
package apps.corbelbiz.traceipm_v2_android

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale

class CustomMapTileProvider(private val context: Context) : TileProvider {


    private var globalStuffs = GlobalStuffs();

    companion object {
        /**
         * Each tile is declared as 256 by 256 pixels, whatever the image's actual bytes contain.
         */
        private const val TILE_WIDTH: Int = 256
        private const val TILE_HEIGHT: Int = 256
        private const val BUFFER_SIZE: Int = 16 * 1024
    }

    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
        val image = readTileImage2(x, y, zoom)
        return if (image == null) null else Tile(TILE_WIDTH, TILE_HEIGHT, image)
    }

    private fun readTileImage2(x: Int, y: Int, zoom: Int): ByteArray? {

        val folder = File(GlobalStuffs.getImageDirectory(context), "maps")
        if (!folder.exists()) {
            folder.mkdirs()
        }

        // The cache file name is the tile's key; for example, x=3, y=5, zoom=4 is stored as
        // "3-5-4.png".
        val file = File(folder, "$x-$y-$zoom.png")
        if (file.exists()) {
            return file.readBytes()
        } else
        {
            if (!globalStuffs.isNetworkConnected(context))
            {
                Log.d("file", "${file.exists()} ${file.path}")
                return null
            }
        }


        // Locale.US keeps the %d numbers in ASCII digits, so the URL stays valid whatever the
        // device locale.
        val url = String.format(Locale.US, GS.url("https://mt1.google.com/vt/lyrs=y&x=%d&y=%d&z=%d"), x, y, zoom)
        Log.d("url", " >> " + url)

        try {
            val connection = URL(url).openConnection()
            val img = connection.getInputStream()
            // decodeStream returns null when the response is not a decodable image, and in that
            // case nothing is cached.
            val bitScreen = BitmapFactory.decodeStream(img)
            img.close()
            if (bitScreen == null) {
                return null
            }
            // Save the downloaded tile to a file
            FileOutputStream(file).use { fileOutputStream ->
                bitScreen.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                fileOutputStream.flush()
            }


            val stream = ByteArrayOutputStream()
            bitScreen.compress(Bitmap.CompressFormat.PNG, 100, stream)
            return stream.toByteArray()

        } catch (e: MalformedURLException) {
            e.printStackTrace()

        } catch (e: IOException) {
            e.printStackTrace()

        }


        return null
    }


}
