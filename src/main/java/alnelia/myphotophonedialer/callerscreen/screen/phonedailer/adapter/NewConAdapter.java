package alnelia.myphotophonedialer.callerscreen.screen.phonedailer.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.futuremind.recyclerviewfastscroll.SectionTitleProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.R;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util.Constant;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util.Contact;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util.SharedPrefApi;

import java.util.ArrayList;

/**
 * Row adapter for the contact list. Each row can expand an action panel (dialoglay), and lastpos,
 * openHolder and isshow track the one row whose panel was last toggled. It also supplies
 * fast-scroll section titles and name filtering.
 */
public class NewConAdapter extends RecyclerView.Adapter<NewConAdapter.MyViewHolder> implements SectionTitleProvider, Filterable {
    public Contact contact_object;
    private Context mContext;
    private ArrayList<Contact> contacts;
    private MyViewHolder openHolder;
    int lastpos;
    boolean isshow = false;
    public ArrayList<Contact> contactforsearch;

    /**
     * Both fields start as the same list object. Filtering later points contacts at a new result
     * list, while contactforsearch keeps the full list. lastpos of -1 means no row has been
     * tracked yet.
     */
    public NewConAdapter(Context context, ArrayList<Contact> conList) {
        this.contactforsearch = conList;
        this.mContext = context;

        this.contacts = conList;
        lastpos = -1;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_contact_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, int i) {
        // contact_object is a shared field that every bind and every click overwrites. The photo
        // lookup at the end of this method reads it, so it must be set first.
        contact_object = contacts.get(i);

        viewHolder.contact_name.setText(contact_object.getName());
        viewHolder.contact_number.setText(contact_object.getNumber());

        viewHolder.lay.setTag(i);

        // A row bound at lastpos toggles its panel, while any other row is collapsed. Only a tap
        // moves lastpos and isshow, so binding other rows while scrolling keeps the open panel
        // tracked.
        if (i == lastpos) {
            openHolder = viewHolder;
            togglePanel();
            lastpos = viewHolder.getAdapterPosition();
        } else {
            viewHolder.dialoglay.setVisibility(View.GONE);
        }
        if (contact_object.getfav()) {
            viewHolder.btn_fav.setImageResource(R.drawable.ic_fav);
        } else {
            viewHolder.btn_fav.setImageResource(R.drawable.ic_unfav);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the tracked row toggles its panel. Tapping a different row first
                // collapses the previous holder, so only one panel shows at a time.
                if (lastpos == viewHolder.getAdapterPosition()) {
                    if (isshow) {
                        viewHolder.dialoglay.setVisibility(View.GONE);
                        isshow = !isshow;
                    } else {
                        viewHolder.dialoglay.setVisibility(View.VISIBLE);
                        isshow = !isshow;
                    }
                    lastpos = viewHolder.getAdapterPosition();

                } else {
                    if (openHolder != null) {
                        closePanel(openHolder);
                    }
                    openHolder = viewHolder;
                    viewHolder.dialoglay.setVisibility(View.VISIBLE);
                    isshow = true;
                    lastpos = viewHolder.getAdapterPosition();
                }
            }
        });


        viewHolder.btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The row is read through getAdapterPosition at click time rather than the
                // captured i, because positions shift after deletes and filtering.
                contact_object = contacts.get(viewHolder.getAdapterPosition());
                String number = contact_object.getNumber();

                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {
                    // An empty number shows a toast instead of dialling a bare "tel:".
                    if (number.isEmpty()) {
                        Toast.makeText(mContext, "Enter number First", Toast.LENGTH_SHORT).show();

                    } else {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + number));
                        mContext.startActivity(intent);
                    }

                } else {
                    // On API 23 and later, the permission is requested with request code 10, and
                    // this tap does not dial. mContext must be an Activity here or the cast
                    // throws.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(mContext,
                                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                            ActivityCompat.requestPermissions((Activity) mContext,
                                    new String[]{Manifest.permission.CALL_PHONE}, 10);
                        }
                    }
                }
            }
        });

        viewHolder.btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read and the provider rows deleted before the item leaves the
                // list, because removal shifts positions. The item leaves both the shown list and
                // the full one (contactforsearch), and the full list is persisted, so a search
                // never saves only its matches.
                deleteContact(mContext.getContentResolver(), contacts.get(viewHolder.getAdapterPosition()).getNumber(), mContext);
                contactforsearch.remove(contacts.remove(viewHolder.getAdapterPosition()));
                notifyDataSetChanged();
                SharedPrefApi.save_User_To_Shared_Prefs(mContext, contactforsearch);

            }
        });


        viewHolder.btn_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // contact_object and contacts.get(position) are the same entry. The flag is
                // flipped, the icon updated and the whole list saved on every tap.
                contact_object = contacts.get(viewHolder.getAdapterPosition());

                if (contact_object.getfav()) {
                    contact_object.setfav(false);
                    viewHolder.btn_fav.setImageResource(R.drawable.ic_unfav);
                    contacts.get(viewHolder.getAdapterPosition()).setfav(false);

                    SharedPrefApi.save_User_To_Shared_Prefs(mContext, contactforsearch);


                } else {
                    contact_object.setfav(true);
                    viewHolder.btn_fav.setImageResource(R.drawable.ic_fav);
                    contacts.get(viewHolder.getAdapterPosition()).setfav(true);
                    SharedPrefApi.save_User_To_Shared_Prefs(mContext, contactforsearch);
                }

            }
        });


        viewHolder.btn_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                contact_object = contacts.get(viewHolder.getAdapterPosition());

                Intent sendIntent = new Intent();
                // This button opens an SMS composer through a chooser, addressed with "sms:"
                // followed by the number.
                sendIntent.setAction(Intent.ACTION_SENDTO);
                sendIntent.setType("text/plain");
                sendIntent.setData(Uri.parse("sms:" + contact_object.getNumber()));


                mContext.startActivity(Intent.createChooser(sendIntent, "Complete action using"));
            }
        });


        Bitmap my_bitmap = queryContactImage(contact_object.getphotoid());

        // With no photo, a letter drawable is used: 'c' or 'C' gives index 2. Any first character
        // outside A-Z or a-z falls back to contact_default. Constant.contact_character needs at
        // least 26 entries.
        if (my_bitmap == null) {
            char x = contact_object.getName().charAt(0);
            int index = -1;
            if (x >= 'A' && x <= 'Z') {
                index = x - 'A';
            } else if (x >= 'a' && x <= 'z') {
                index = x - 'a';
            }

            if (index != -1) {
                viewHolder.img_contact.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), Constant.contact_character[index]));
            } else {
                viewHolder.img_contact.setImageBitmap
                        (BitmapFactory.decodeResource(mContext.getResources(), R.drawable.contact_default));
            }

        } else {
            viewHolder.img_contact.setImageBitmap(my_bitmap);

        }


    }

    @Override
    public Filter getFilter() {
        return myFilter;
    }

    /**
     * Results come from contactforsearch and keep its order. publishResults swaps contacts for the
     * result list.
     */
    Filter myFilter = new Filter() {
        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            contacts = (ArrayList<Contact>) results.values;
            notifyDataSetChanged();
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            ArrayList<Contact> filtered = new ArrayList<Contact>();
            // values and count are set only when both constraint and source are non-null. An empty
            // query matches every name, because every string contains "", so the result is a full
            // copy.
            if (constraint != null && contactforsearch != null) {
                int length = contactforsearch.size();
                int i = 0;
                while (i < length) {
                    Contact candidate = contactforsearch.get(i);
                    // keep contacts whose name contains the query
                    if (candidate.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        filtered.add(candidate);
                    }
                    i++;
                }
                filterResults.values = filtered;
                filterResults.count = filtered.size();

            }
            return filterResults;
        }
    };

    /**
     * Reads the PHOTO blob of the Data row whose _ID equals the given id. It returns null when the
     * cursor is null, there is no row or no blob, or BitmapFactory cannot decode the bytes. The
     * cursor is always closed.
     */
    private Bitmap queryContactImage(long imageDataRow) {
        Cursor c = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]
                        {ContactsContract.CommonDataKinds.Photo.PHOTO}, ContactsContract.Data._ID + "=?",
                new String[]{Long.toString(imageDataRow)}, null);
        byte[] imageBytes = null;
        if (c != null) {
            if (c.moveToFirst()) {
                imageBytes = c.getBlob(0);
            }
            c.close();
        }

        if (imageBytes != null) {
            return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        } else {
            return null;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView contact_name, contact_number;
        LinearLayout dialoglay, lay;
        ImageView btn_del, img_phone, btn_call, btn_sms, btn_fav;
        CircleImageView img_contact;

        public MyViewHolder(View itemView) {
            super(itemView);
            dialoglay = itemView.findViewById(R.id.dialoglay);
            lay = itemView.findViewById(R.id.lay);
            img_contact = itemView.findViewById(R.id.contact_pic);
            contact_name = itemView.findViewById(R.id.contact_name);
            contact_number = itemView.findViewById(R.id.contact_number);
            btn_call = itemView.findViewById(R.id.btn_call);
            btn_sms = itemView.findViewById(R.id.btn_block);
            btn_fav = itemView.findViewById(R.id.btn_fav);
            btn_del = itemView.findViewById(R.id.btn_del);

        }
    }

    @Override
    public void onViewRecycled(MyViewHolder holder) {
        super.onViewRecycled(holder);
        // When a row is tracked and the recycled holder sits at lastpos, its panel is collapsed
        // and openHolder is cleared so no stale holder is toggled later. A holder recycled
        // after a data change has position -1, the same as lastpos before any tap.
        if (lastpos != -1 && lastpos == holder.getAdapterPosition()) {
            closePanel(openHolder);
            openHolder = null;
        }
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public String getSectionTitle(int position) {
        // The title is the first character of the name at this position in the current, possibly
        // filtered, list.
        return contacts.get(position).getName().substring(0, 1);
    }


    /**
     * Flips the panel of openHolder and isshow together. openHolder must be non-null.
     */
    private void togglePanel() {

        if (isshow) {
            openHolder.dialoglay.setVisibility(View.GONE);
            isshow = !isshow;
        } else {
            openHolder.dialoglay.setVisibility(View.VISIBLE);
            isshow = !isshow;
        }
    }

    private void closePanel(MyViewHolder holder) {

        holder.dialoglay.setVisibility(View.GONE);
        isshow = false;
    }

    // delete contact by number
    public static void deleteContact(ContentResolver resolver, String phone, Context
            context) {
        ArrayList<ContentProviderOperation> ops =
                new ArrayList<ContentProviderOperation>();
        // The number is resolved to a contact id, and every raw contact under that id is removed
        // in one batch. If nothing matches, -1 is used as the selection value. The toast appears
        // only when applyBatch deleted a row; failures are only printed.
        String[] args = new String[]{String.valueOf(getContactID(resolver, phone))};
        ops.add(ContentProviderOperation
                .newDelete(ContactsContract.RawContacts.CONTENT_URI)
                .withSelection(ContactsContract.RawContacts.CONTACT_ID + "=?", args)
                .build());
        try {
            if (resolver.applyBatch(ContactsContract
                    .AUTHORITY, ops)[0].count > 0) {
                Toast.makeText(context, "Contact Delete Succesfully", Toast
                        .LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    // get contact id by number
    private static long getContactID(ContentResolver resolver, String
            number) {
        // Uri.encode keeps characters like '+' and '#' intact in the path. The method returns the
        // _ID of the first match, or -1 when nothing matches or the query throws, including a null
        // cursor.
        Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup
                .CONTENT_FILTER_URI, Uri.encode(number));
        String[] projection = {ContactsContract.PhoneLookup._ID};
        Cursor cursor = null;
        try {
            cursor = resolver.query(contactUri, projection, null, null,
                    null);
            if (cursor.moveToFirst()) {
                int idColumn = cursor.getColumnIndex(ContactsContract
                        .PhoneLookup._ID);
                return cursor.getLong(idColumn);
            }
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }
}
