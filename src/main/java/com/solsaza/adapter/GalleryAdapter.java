/*
 * Shows gallery thumbnails in a RecyclerView, loading each one through Picasso, and opens a
 * GalleryDetail screen for a tapped item. The detail screen receives that item's big image URL and
 * the share link given to the constructor, which is the same for every item.
 */
package com.solsaza.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solsaza.GalleryDetail;
import com.solsaza.R;
import com.solsaza.entities.GalleryResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    Context moContext;
    ArrayList<GalleryResponse> moGalleryList;
    int miTotalRecords;
    /**
     * Passed unchanged to each detail screen under "ShareLink".
     */
    String msShareLink;

    public GalleryAdapter(Context moContext, ArrayList<GalleryResponse> moGalleryList, int miTotalRecords, String msShareLink) {
        this.moContext = moContext;
        this.moGalleryList = moGalleryList;
        this.miTotalRecords = miTotalRecords;
        this.msShareLink = msShareLink;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GalleryResponse loGallery = moGalleryList.get(position);
        // With no thumbnail URL the load is skipped, and a recycled holder's pending load and last
        // image are cleared.
        if (!TextUtils.isEmpty(loGallery.getThumbImage())) {
            // Picasso fetches asynchronously, and on a recycled view it replaces any earlier
            // request bound to the same ImageView.
            Picasso.with(moContext).load(loGallery.getThumbImage()).into(holder.loIvLogo);
        } else {
            Picasso.with(moContext).cancelRequest(holder.loIvLogo);
            holder.loIvLogo.setImageDrawable(null);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.item_gallery, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return moGalleryList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView loIvLogo;

        public ViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
            loIvLogo = (ImageView) itemView.findViewById(R.id.ivLogo);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition() is read at tap time, so the intent uses the item the row shows
            // now; only getBigImage() is passed, not the thumbnail.
            Intent intent = new Intent(moContext, GalleryDetail.class);
            intent.putExtra("Image", moGalleryList.get(getAdapterPosition()).getBigImage());
            intent.putExtra("ShareLink", msShareLink);
            // Started without a request code, so no result comes back here.
            moContext.startActivity(intent);
        }
    }
}
