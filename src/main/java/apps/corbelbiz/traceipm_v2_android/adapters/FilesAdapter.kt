/*
 * Lists FilesModel entries, each with an icon, a name, a path and a size. Directories get a folder
 * icon. Image files get a thumbnail decoded through GlobalStuffs, or a broken-image icon when
 * decoding fails, and tapping the thumbnail opens a photo preview. Mp3 files get an audio icon,
 * and other files a generic attachment icon. Tapping a row passes its bound position to the
 * onClick callback, so the caller works out what the row means.
 */
package apps.corbelbiz.traceipm_v2_android.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.models.FilesModel

class FilesAdapter(
    var activity: Activity,
    var list: ArrayList<FilesModel>,
    var onClick: (Int) -> Unit
) : RecyclerView.Adapter<FilesAdapter.MyViewHolder>() {

    var globalStuffs = GlobalStuffs()
    /**
     * Matching is case-sensitive against these lowercase entries, so "photo.JPG" does not count as
     * an image.
     */
    var extImage = arrayListOf("jpeg", "png", "jpg", "gif")
    var extAudio = arrayListOf("mp3")

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img = itemView.findViewById<AppCompatImageView>(R.id.img)
        var tvName = itemView.findViewById<AppCompatTextView>(R.id.tvName)
        var tvPath = itemView.findViewById<AppCompatTextView>(R.id.tvPath)
        var tvSize = itemView.findViewById<AppCompatTextView>(R.id.tvSize)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.row_file_list, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val data = list[position]

        if (data.isDirectory) {
            holder.img?.setImageResource(R.drawable.ic_folder)
        } else {
            if (isImage(data.file?.name)) {
                val bitmap = globalStuffs.getImageFromFile(data.file)
                bitmap?.let {
                    holder.img?.setImageBitmap(bitmap)
                } ?: holder.img?.setImageResource(R.drawable.ic_broken_image)
            } else if (isAudio(data.file?.name)) {
                holder.img?.setImageResource(R.drawable.ic_audiotrack)
            } else {
                holder.img?.setImageResource(R.drawable.ic_attachment)
            }
        }
        // The preview opens only for image files. For other rows the tap on the icon does nothing.
        holder.img?.setOnClickListener {
            if (isImage(data.file?.name))
                globalStuffs.photoPreviewActivity(activity, data.file?.path)
        }

        holder.tvName.text = data.file?.name
        holder.tvPath.text = data.file?.path
        holder.tvSize.text =
            if (data.isDirectory) "" else "${data.size} MB"
        holder.itemView.setOnClickListener {
            onClick(position)
        }
        // The first row gets 8 px top padding and the last row 8 px bottom padding. In a one-item
        // list only the first branch runs, giving 8 top and 4 bottom.
        if (position == 0) {
            holder.itemView.setPaddingRelative(0, 8, 0, 4)
        } else if (position == list.size - 1) {
            holder.itemView.setPaddingRelative(0, 4, 0, 8)
        } else {
            holder.itemView.setPaddingRelative(0, 4, 0, 4)
        }
    }

    private fun isImage(fileName: String?): Boolean {
        // The extension is the text after the last dot: "a.b.png" gives "png". A name with no dot,
        // such as "README", yields the whole name and fails to match. A null name gives null, so
        // the result is false.
        val str = fileName?.split(".")?.last()
        return extImage.contains(str)
    }

    private fun isAudio(fileName: String?): Boolean {
        val str = fileName?.split(".")?.last()
        return extAudio.contains(str)
    }

    override fun getItemCount() = list.size
}
