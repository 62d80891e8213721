/*
 * Feeds a RecyclerView of labelled spinners for building an indent. Row 0 picks the indent type.
 * Each later row picks one value for a dependent dropdown from the IndentTypeDependent list. The
 * constructor flattens that list into parallel row lists: list_text, positions, and per-row
 * value/key lists. onBindViewHolder fills each spinner from those lists. Each holder's selection
 * listener keeps sendingList (one chosen key/value per dropdown name) and positions up to date,
 * and reports changes through the Callback.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNew;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.data.model.DataDepedentModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentTypeDependent;
import com.apps.rdpl_apps_blue_kaktus.data.model.IntentTypeModel;

import java.util.ArrayList;

public class NewindentAdapter extends RecyclerView.Adapter<NewindentAdapter.MyViewHolder> {
    Context context;
    /**
     * Stored but not read by this adapter; the row count comes from list_text.
     */
    int size;
    ArrayList<String> list_text;
    /**
     * Saved spinner index per row, aligned with list_text: index 0 is the indent-type row, index r
     * is dependent row r.
     */
    ArrayList<Integer> positions = new ArrayList<>();
    /**
     * Read only when a holder is constructed, so a change through setclickabele affects holders
     * created after the call, not ones already built.
     */
    public boolean isClickable = true;
    int pos_indent = 0;
    ArrayList<IntentTypeModel> spinner_indent = new ArrayList<>();
    ArrayList<IndentTypeDependent> spinner_data = new ArrayList<>();
    /**
     * Current picks sent to the callback, holding at most one entry per dropdown name because a
     * name's old entry is removed before a new one is added.
     */
    ArrayList<IndentTypeDependent> sendingList = new ArrayList<>();
    ArrayList<ArrayList<DataDepedentModel>> dataDepedentspinner = new ArrayList<>();
    /**
     * Entry i belongs to row i+1; index 0 of each inner list is a "Select.." sentinel, so spinner
     * index j maps to data item j-1.
     */
    ArrayList<ArrayList<String>> dataDepedent_value = new ArrayList<>();
    ArrayList<ArrayList<String>> dataDepedent_key = new ArrayList<>();
    ArrayList<IndentTypeDependent> serverset = new ArrayList<>();
    Callback callback;


    boolean validity = false;

    /**
     * Only when dependents are given does this rebuild the caller's list_text in place; otherwise
     * list_text is used as passed and positions stays empty. Example: two dependents with three
     * options each give list_text and positions of size 3 and value/key lists of size 4 each.
     */
    public NewindentAdapter(Context context, int size, ArrayList<String> list_text, ArrayList<IndentTypeDependent> IndentTypeDependentt, ArrayList<IntentTypeModel> spinner_indent, int pos_indent) {
        this.size = size;
        this.list_text = list_text;
        this.context = context;
        this.spinner_indent = spinner_indent;
        this.spinner_data = IndentTypeDependentt;
        this.pos_indent = pos_indent;
        sendingList.addAll(sendingList);
        if (spinner_data != null && spinner_data.size() > 0) {
            list_text.clear();
            positions.clear();
            // Matches the equalsIgnoreCase("Indent type") checks that mark the header row in
            // binding and selection.
            list_text.add("Indent Type");
            positions.add(pos_indent);
            for (int i = 0; i < spinner_data.size(); i++)
                dataDepedentspinner.add(spinner_data.get(i).getData());
            for (int i = 0; i < spinner_data.size(); i++) {
                list_text.add(spinner_data.get(i).getDropDownName());
                positions.add(spinner_data.get(i).getPositionselected());
            }
            for (int i = 0; i < dataDepedentspinner.size(); i++) {
                ArrayList<DataDepedentModel> data = dataDepedentspinner.get(i);
                ArrayList<String> value_dep = new ArrayList<>();
                ArrayList<String> key_dep = new ArrayList<>();
                // The sentinel pair keeps spinner index 0 meaning "nothing chosen" in both the
                // value and key lists, so the same index reads matching entries.
                value_dep.add("Select..");
                key_dep.add("key");
                for (int j = 0; j < data.size(); j++) {
                    value_dep.add(data.get(j).getValue());
                    key_dep.add(data.get(j).getKey());
                }
                dataDepedent_value.add(value_dep);
                dataDepedent_key.add(key_dep);
            }
        }
    }

    public void setclickabele(boolean click) {
        isClickable = click;
    }


    @NonNull
    @Override
    public NewindentAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_layout, parent, false);
        return new MyViewHolder(inflate);
    }


    @Override
    public void onBindViewHolder(@NonNull NewindentAdapter.MyViewHolder holder, int position) {
        String itemData = list_text.get(position);
        holder.textview.setText(itemData);
        // The header row gets the indent-type list, with a prompt at index 0, so spinner index k
        // names spinner_indent[k-1].
        if (list_text.get(position).equalsIgnoreCase("Indent type")) {
            ArrayList<String> array_list = new ArrayList<>();
            array_list.add("Please select Indent Type");
            for (int i = 0; i < spinner_indent.size(); i++) {
                array_list.add(spinner_indent.get(i).getIndentType());
            }
            ArrayAdapter arrayAdapter = new ArrayAdapter(context, R.layout.item_spinner, array_list);
            arrayAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
            holder.spinner.setAdapter(arrayAdapter);
            holder.spinner.setSelection(pos_indent);
        } else {
            if (spinner_data != null && spinner_data.size() > 0) {
                // Row r reads list r-1 because row 0 is the header; positions is indexed by row
                // directly.
                ArrayList<String> currentData = dataDepedent_value.get(position - 1);
                ArrayAdapter arrayAdapter = new ArrayAdapter(context, R.layout.item_spinner, dataDepedent_value.get(position - 1));
                ArrayAdapter arrayAdapter2 = new ArrayAdapter(context, R.layout.item_spinner, dataDepedent_key.get(position - 1));
                arrayAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
                holder.spinner.setAdapter(arrayAdapter);
                holder.spinner.setSelection(positions.get(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        return list_text.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textview;
        Spinner spinner;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            textview = itemView.findViewById(R.id.textview);
            spinner = itemView.findViewById(R.id.spinner);
            // Disables the whole spinner rather than the row, so the label stays visible but
            // cannot be changed.
            if (!isClickable) {
                spinner.setEnabled(false);
                spinner.setClickable(false);
            }
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // getAdapterPosition() gives the row this holder is currently bound to, so one
                    // listener serves whatever row the holder is recycled into.
                    if (!list_text.get(getAdapterPosition()).equalsIgnoreCase("Indent type")) {
                        if (position != 0) {
                            Log.d("sendinglistupper", sendingList.size() + "");
                            // Drops this dropdown's earlier pick before adding the new one; only
                            // the first match is removed.
                            for (int i = 0; i < sendingList.size(); i++) {
                                if (sendingList.get(i).getDropDownName().equalsIgnoreCase(list_text.get(getAdapterPosition()))) {
                                    sendingList.remove(i);
                                    break;
                                }
                            }
                            positions.set(getAdapterPosition(), position);
                            ArrayList<DataDepedentModel> model = new ArrayList<>();

                            // Row 2 picking index 3, for example, reads key and value lists [1] at
                            // index 3, which is data item 2 of that dependent.
                            model.add(new DataDepedentModel(dataDepedent_key.get(getAdapterPosition() - 1).get(position), dataDepedent_value.get(getAdapterPosition() - 1).get(position)));
                            IndentTypeDependent dataDependent = new IndentTypeDependent(model, list_text.get(getAdapterPosition()));
                            sendingList.add(dataDependent);
                            Log.d("sendindlist", sendingList.toString());
                            Log.d("sendindlist", sendingList.size() + "");
                            callback.getSendingArray(sendingList, positions);
                        } else {
                            for (int i = 0; i < sendingList.size(); i++) {
                                if (sendingList.get(i).getDropDownName().equalsIgnoreCase(list_text.get(getAdapterPosition()))) {
                                    sendingList.remove(i);
                                    break;
                                }
                            }
                            positions.set(getAdapterPosition(), position);
                        }

                    } else {
                        // The prompt entry reports status "0" to the host.
                        if (position == 0)
                            callback.changeStatus("0");
                        else {
                            // Re-selecting the indent type the adapter was built with keeps the
                            // current picks; choosing a different type clears them before asking
                            // the host to load that type.
                            if (pos_indent == position) {
                                callback.forfirsttime_set(spinner_indent.get(position - 1).getIndentTypeCode(), position);
                            } else {
                                sendingList.clear();
                                callback.onSpinnerClick(spinner_indent.get(position - 1).getIndentTypeCode(), position);

                            }

                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    public interface Callback {
        public void changeStatus(String st);

        /**
         * The returned list is not used by this adapter.
         */
        public ArrayList<IndentTypeDependent> onSpinnerClick(String indent_type, int position);

        public void getSendingArray(ArrayList<IndentTypeDependent> sendingLists, ArrayList<Integer> poistions);

        public void forfirsttime_set(String indent_type, int position);
    }
}
