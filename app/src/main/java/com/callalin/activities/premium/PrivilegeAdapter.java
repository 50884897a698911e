/*
 * Lists premium privileges in a RecyclerView, each row one centred TextView with the privilege's
 * drawable above its title. Two setters feed it independently, one with the privilege list and one
 * with the chosen plan's count of times, and each one redraws every row. A privilege of type 1
 * formats its title together with that count; any other type shows the title alone.
 */
package com.callalin.activities.premium;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.entity.PriviledgeInfo;
import com.sneakergif.whisper2.R;

import java.util.ArrayList;
import java.util.List;

/** The premium privileges, icon over name; a privilege of type 1 also shows the chosen plan's count of times. */
public class PrivilegeAdapter extends RecyclerView.Adapter<PrivilegeAdapter.Holder> {
    private final Context context;
    private List<PriviledgeInfo> privileges = new ArrayList<>();
    /**
     * Stays 0 until setPremiumCountTimes is called, so type-1 rows show 0 before a plan is chosen.
     */
    private int premiumCountTimes;

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView text) {
            super(text);
            this.text = text;
        }
    }

    public PrivilegeAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<PriviledgeInfo> privileges) {
        this.privileges = privileges;
        notifyDataSetChanged();
    }

    public void setPremiumCountTimes(int premiumCountTimes) {
        this.premiumCountTimes = premiumCountTimes;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PriviledgeInfo privilege = privileges.get(position);
        String title = context.getString(privilege.getTitle());
        // Example: a type-1 privilege with a count of 5 fills privilege_count_times with its title
        // and 5.
        holder.text.setText(privilege.getType() == 1
                ? context.getString(R.string.privilege_count_times, title, premiumCountTimes) : title);
        holder.text.setCompoundDrawablesWithIntrinsicBounds(0, privilege.getIcon(), 0, 0);
    }

    @Override
    public int getItemCount() {
        return privileges.size();
    }
}
