/*
 * Shows each saved emergency contact as a row with its name, phone number and a call button, and
 * passes button taps back to the owning EmergencyActivity through onCallClicked. The adapter keeps
 * a reference to the list it was given rather than a copy, so rows the activity adds appear once
 * the activity notifies the adapter.
 */
package com.calterix.common.activities.emergency;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calterix.common.R;
import com.calterix.common.activities.emergency.contact_list.ContactListModel;

import java.util.List;

public class SavedContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<ContactListModel> contactList;
    private final EmergencyActivity activity;

    public SavedContactAdapter(List<ContactListModel> contactList, EmergencyActivity activity) {
        this.contactList = contactList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract; no views
        // are cached, so each bind looks them up again.
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_saved_contact, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContactListModel contactListModel = contactList.get(position);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.tvName)).setText(contactListModel.getName());
        ((TextView) row.findViewById(R.id.tvPhoneNum)).setText(contactListModel.getPhoneNum());
        // The lambda captures this position's model, so a recycled row's button is rebound to its
        // new contact on every bind.
        row.findViewById(R.id.btnCall).setOnClickListener(v -> activity.onCallClicked(contactListModel));
    }

    @Override
    public int getItemCount() {
        return contactList.size();
    }
}
