/*
 * Binds contacts to Android's built-in two-line list item, with the name in text1 and the number
 * in text2. The adapter handles no clicks itself, so taps on a row must be caught by whatever owns
 * the RecyclerView.
 */
package com.calterix.common.activities.emergency.contact_list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calterix.common.activities.emergency.contact_list.ContactListModel;

import java.util.List;

public class ContactUsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<ContactListModel> contactList;
    private final Context context;

    public ContactUsAdapter(List<ContactListModel> contactList, Context context) {
        this.contactList = contactList;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The platform layout supplies the text1 and text2 ids read in onBindViewHolder; passing
        // the parent with attachToRoot false gives the row the parent's layout params without
        // adding it to the parent yet.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(contactList.get(position).getName());
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(contactList.get(position).getPhoneNum());
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed in, which the adapter holds by reference.
        return contactList.size();
    }
}
