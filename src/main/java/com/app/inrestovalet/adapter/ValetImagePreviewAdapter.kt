/*
 * Shows CarImage thumbnails in a RecyclerView, each with a delete icon, and forwards taps on the
 * card and on that icon to ImagePreviewAdapterCallback. Thumbnails load with Picasso fit() and a
 * loader placeholder. The adapter never edits mData itself; setData swaps the list and rebinds all
 * rows.
 */
package com.app.inrestovalet.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.app.inrestovalet.R
import com.app.inrestovalet.roomdatabase.entity.CarImage
import com.squareup.picasso.Picasso

class ValetImagePreviewAdapter(var mData: ArrayList<CarImage>, var mCallback: ImagePreviewAdapterCallback,
                               var mDelete: Boolean = true): RecyclerView.Adapter<ValetImagePreviewAdapter.ViewHolder>() {

    interface ImagePreviewAdapterCallback{
        fun onClick(item: CarImage, position: Int)
        fun onDelete(item: CarImage)
    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){

    }

    fun setData(data: ArrayList<CarImage>){
        mData = data
        notifyDataSetChanged()
    }

    /**
     * mDelete is read only when a holder is created, so changing it later affects only holders
     * made afterwards.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.image_preview_item, parent, false)
        val deleteImage = view.findViewById<ImageView>(R.id.delete)
        deleteImage.visibility = if (mDelete) View.VISIBLE else View.GONE
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The item comes from adapterPosition rather than the position argument, and getItem has
        // no bounds guard, so a stale position throws.
        val currentItem = getItem(holder.adapterPosition)
        // Local files win over the remote URL here, the reverse of the pager. With neither set,
        // any pending load is cancelled and the recycled ImageView is cleared.
        if (!currentItem.localPath.isNullOrEmpty()) {
            Picasso.get().load("file://" + currentItem.localPath).fit()
                .placeholder(R.drawable.image_loader).into(holder.itemView.findViewById<ImageView>(R.id.image_item))
        }else if(!currentItem.s3Url.isNullOrEmpty()){
            Picasso.get().load(currentItem.s3Url).fit()
                .placeholder(R.drawable.image_loader).into(holder.itemView.findViewById<ImageView>(R.id.image_item))
        } else {
            Picasso.get().cancelRequest(holder.itemView.findViewById<ImageView>(R.id.image_item))
            holder.itemView.findViewById<ImageView>(R.id.image_item).setImageDrawable(null)
        }

        // currentItem is captured at bind time, while the position passed to onClick is read when
        // the card is tapped.
        holder.itemView.findViewById<CardView>(R.id.image_preview_item).setOnClickListener {
            mCallback.onClick(currentItem, holder.adapterPosition)
        }
        // Only the item is passed on delete, not its position.
        holder.itemView.findViewById<ImageView>(R.id.delete).setOnClickListener {
            mCallback.onDelete(currentItem)
        }
    }

    /**
     * Returns the element at position, with ArrayList's own bounds check as the only guard.
     */
    private fun getItem(position: Int): CarImage{
        return mData[position]
    }

    override fun getItemCount(): Int {
        return mData.size
    }
}
