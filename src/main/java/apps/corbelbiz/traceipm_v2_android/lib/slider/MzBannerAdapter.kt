/*
 * Supplies image slides to a RecyclerView banner, reporting Int.MAX_VALUE items and wrapping each
 * position onto the filepath array by modulo, so the slides repeat endlessly. Each bind turns the
 * entry into a file name and asks GlobalStuffs for a stored image of that name. It loads that
 * image with Picasso, falling back to the entry's remote address when there is one.
 */
package apps.corbelbiz.traceipm_v2_android.lib.slider

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import java.io.File

class MzBannerAdapter : RecyclerView.Adapter<MzBannerAdapter.MzViewHolder> {
    private var context: Context
    var globalStuffs = GlobalStuffs()
    private var onBannerItemClickListener: BannerLayout.OnBannerItemClickListener? = null
    private var urlList: List<String>? = null
    var dir: File? = null
    /**
     * Only the array constructor sets this, so adapters built with the other constructors bind no
     * images.
     */
    lateinit var filepath: Array<String>
    private var categories: List<String>? = ArrayList()

    constructor(context: Context, urlList: List<String>?) : super() {
        this.context = context
        this.urlList = urlList
    }

    constructor(context: Context, fpath: Array<String>) : super() {
        filepath = fpath
        this.context = context
        if (filepath.isEmpty()) {
            Log.d("MzBannerAdapter", "NO IMAGES")
        }
    }

    constructor(categories: List<String>, context: Context) : super() {
        val images = ArrayList<String>()
        this.context = context
        this.categories = categories
    }

    fun setOnBannerItemClickListener(onBannerItemClickListener: BannerLayout.OnBannerItemClickListener?) {
        this.onBannerItemClickListener = onBannerItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MzViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_image_slider, parent, false)
        return MzViewHolder(itemView)

    }

    override fun onBindViewHolder(holder: MzViewHolder, position: Int) {
        // This guard prevents reading an uninitialized lateinit and a modulo by zero on an empty
        // array.
        if (!::filepath.isInitialized || filepath.isEmpty()) return

        // Get Image Path From Array
        val path = filepath[position % filepath.size]
        // uri stays null for non-http entries, so those entries never get a remote fallback.
        var uri: Uri? = null
        var imageName: String? = path
        // An http entry is reduced to its last path segment, so an address ending in /img/a.jpg is
        // looked up as a.jpg; other entries are looked up by their whole path.
        if (imageName!!.startsWith("http")) {
            try {
                uri = Uri.parse(filepath[position % filepath.size])
                // Get Image Name From Url
                imageName = uri?.lastPathSegment
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        try {
            // A null result loads the remote uri directly; a non-http entry with no stored copy
            // leaves the view unchanged.
            val imageFileFromName = globalStuffs.getImageUrlFromName(imageName, context)
            if (imageFileFromName != null) {
                // Prefer the locally stored image; fall back to the remote url on failure
                Picasso.get().load(imageFileFromName).into(holder.imageView as ImageView, object : Callback {
                    override fun onSuccess() {

                    }

                    override fun onError(e: Exception?) {
                        if (e != null) {
                            e.printStackTrace()
                        }
                        if (uri != null) {
                            Picasso.get().load(uri!!.toString()).into(holder.imageView as ImageView)
                        }
                    }
                })
            } else {
                if (uri != null) {
                    Picasso.get().load(uri.toString()).into(holder.imageView as ImageView)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }




    override fun getItemCount(): Int {
        // Positions are wrapped in onBindViewHolder, so with 3 paths position 7 shows index 1.
        return Integer.MAX_VALUE
    }


    inner class MzViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView){
        var imageView :AppCompatImageView
        init {
            imageView = itemView.findViewById(R.id.image)
        }
    }
}
