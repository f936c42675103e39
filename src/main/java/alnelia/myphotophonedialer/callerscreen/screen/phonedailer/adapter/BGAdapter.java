/*
 * Builds each cell in code as a square ImageView, decodes the asset at that position into it on
 * every bind, and reports taps through FrameClick. The list and callback are kept as passed, so
 * later list changes show only after the adapter is notified.
 */
package alnelia.myphotophonedialer.callerscreen.screen.phonedailer.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util.FrameClick;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Shows each built-in background picture (asset paths such as "bg/x.jpg"); a tap hands its
 * position to the FrameClick.
 */
public class BGAdapter extends RecyclerView.Adapter<BGAdapter.MyViewHolder> {
    private Context mContext;
    private ArrayList<String> imagelist;
    private FrameClick frameClick;

    public BGAdapter(Context context, ArrayList<String> imagelist, FrameClick frameClick) {
        this.mContext = context;
        this.imagelist = imagelist;
        this.frameClick = frameClick;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Converts 100 dp to pixels: at density 2.0 each cell is 200 by 200 px.
        int size = (int) (100 * mContext.getResources().getDisplayMetrics().density);
        ImageView image = new ImageView(mContext);
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // This padding is in raw pixels, not dp.
        image.setPadding(4, 4, 4, 4);
        return new MyViewHolder(image);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // try-with-resources closes the asset stream. If the asset is missing or unreadable, the
        // error is printed and the image is left as it was.
        try (InputStream in = mContext.getAssets().open(imagelist.get(position))) {
            holder.image.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind, so it stays right
                // after items move. It is NO_POSITION (-1) while the adapter is updating.
                frameClick.onimageclick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return imagelist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public MyViewHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
