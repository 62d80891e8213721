/*
 * Edits a list of indent items for a sampling indent, where each row has a checkbox, item details,
 * editable quantity and rate, and supplier and activity spinners. Two watchers recompute the row's
 * amount from quantity times rate whenever either field changes, and write quantity or rate and
 * amount back into the item. The spinner listeners store the chosen SupplierModel or
 * ActivityModel, using label lists whose index 0 is an empty entry. Every item starts selected,
 * and returnCheckedItem gives the host the items still ticked. Rows write into the shared
 * item_list through getAdapterPosition, so the host sees every edit in the list it passed in.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNew;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.data.model.ActivityModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentDetailsModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentItemModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.SupplierModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.Supplier_model;

import java.util.ArrayList;
import java.util.List;

public class Adapter_sampling extends RecyclerView.Adapter<Adapter_sampling.MyViewHolder> {

    ArrayList<IndentItemModel> item_list;
    Context context;

    /**
     * Spinner labels: entry i is expected to describe supplier_string_list entry i-1, with index 0
     * as the empty choice; activity_list pairs with activity_string_list the same way.
     */
    ArrayList<String> supplier_list;
    ArrayList<String> activity_list;

    ArrayAdapter adapter;
    ArrayAdapter adapter_activity;

    List<SupplierModel> supplier_string_list =new ArrayList<SupplierModel>();
    List<ActivityModel> activity_string_list =new ArrayList<ActivityModel>();


    IndentDetailsModel list;

    ArrayList<Integer> positions=new ArrayList<Integer>();


    /**
     * The lists are stored, not copied, so the edits below change the caller's objects.
     */
    public Adapter_sampling(ArrayList<IndentItemModel> item_list, Context context,ArrayList<String> supplier_list,ArrayList<String> activity_list,List<SupplierModel> supplier_string_list,List<ActivityModel> activity_string_list) {
        this.context = context;
        this.item_list = item_list;
        this.supplier_list=supplier_list;
        this.activity_list=activity_list;
        this.supplier_string_list=supplier_string_list;
        this.activity_string_list=activity_string_list;

        // One adapter per spinner type is shared by all rows, since every row offers the same
        // choices.
        adapter=new ArrayAdapter(context, android.R.layout.simple_spinner_item, supplier_list);
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);


        adapter_activity=new ArrayAdapter(context, android.R.layout.simple_spinner_item, activity_list);
        adapter_activity.setDropDownViewResource(R.layout.item_spinner_dropdown);

        // Every item starts ticked, so returnCheckedItem returns all of them until the user clears
        // some.
        for(int i=0;i<item_list.size();i++){
            item_list.get(i).setSelected(true);
        }

    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_againstsampleindent, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * The host registers its Callback here; it is stored for the adapter to use.
     */
    private Callback callback;
    public void setCallback(Callback callback){
        this.callback=callback;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {


        holder.checkBox.setChecked(item_list.get(position).isSelected());
        holder.tvItemSearch.setText(item_list.get(position).getItem().getItemName());
        holder.uom_edit.setText(item_list.get(position).getItem().getUom());
        holder.avg_edit.setText(item_list.get(position).getItem().getAverage());
        // The amount set here is replaced when the watchers fire on the quantity and rate texts
        // set below.
        holder.amount_edit.setText(item_list.get(position).getItem().getAmount());
        holder.quantity_edit.setText(item_list.get(position).getItem().getQuantity());
        // The rate is set after the quantity, so the rate watcher runs last and computes the
        // amount from this row's quantity and rate, not from values left over in a recycled
        // holder.
        holder.price_edit.setText(item_list.get(position).getItem().getRate());
        // The listener captures this bind's position and stores the checkbox state in that item.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.checkBox.isChecked()) {

                    item_list.get(position).setSelected(true);
                } else {
                    item_list.get(position).setSelected(false);
                }

            }
        });
        holder.supplier_edit.setAdapter(adapter);
        // indexOf uses the model's equals; a supplier that is not in the list gives -1, so the
        // spinner lands on the empty entry at 0, and the shift by one matches the listener's i-1.
        holder.supplier_edit.setSelection(supplier_string_list.indexOf(item_list.get(position).getSupplier()) + 1, false);
        holder.activity_edit.setAdapter(adapter_activity);
        // Same shift as the supplier spinner: a missing activity shows the empty entry.
        holder.activity_edit.setSelection(activity_string_list.indexOf(item_list.get(position).getActivity()) + 1, false);


    }

    @Override
    public int getItemCount() {
        return item_list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;
        TextView tvItemSearch, uom_edit, avg_edit, amount_edit,price_edit;
        Spinner supplier_edit,activity_edit;
        EditText quantity_edit;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvItemSearch = itemView.findViewById(R.id.tvItemSearch);
            uom_edit = itemView.findViewById(R.id.uom_edit);
            avg_edit = itemView.findViewById(R.id.avg_edit);
            amount_edit = itemView.findViewById(R.id.amount_edit);
            quantity_edit = itemView.findViewById(R.id.quantity_edit);
            price_edit = itemView.findViewById(R.id.price_edit);
            supplier_edit = itemView.findViewById(R.id.supplier_edit);
            activity_edit = itemView.findViewById(R.id.activity_edit);
            checkBox = itemView.findViewById(R.id.checkBox);


            // Recomputes the amount (rate * quantity, rounded to two decimals) when the quantity changes
            quantity_edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    // An empty quantity or rate counts as 0. If the quantity cannot be parsed, or the
                    // rate field is unparsable, the watcher returns without storing anything.
                    float quantity=0,rate=0;
                    double amount=0;
                    try {
                        if (editable.toString().equalsIgnoreCase("")) {
                            quantity = 0;
                        } else {
                            quantity = Float.parseFloat(editable.toString());
                        }
                        if (price_edit.getText().toString().equalsIgnoreCase("")) {
                            rate = 0;
                        } else {
                            rate = Float.parseFloat(price_edit.getText().toString());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        return;
                    }

                    // Rounds to two decimals by scaling by 100, rounding and dividing back, e.g.
                    // rate 12.5 and quantity 3.333 give 41.6625, then 4166.25, then 4166, then
                    // 41.66.
                    double new_amount=rate*quantity;
                    new_amount = new_amount * 100;
                    long current_value;
                    try {
                        current_value = Math.round(new_amount);
                    }catch (Exception e){
                        e.printStackTrace();
                        return;
                    }
                    new_amount  = (double) current_value;
                    new_amount = new_amount/100;

                    amount = new_amount;
                    try {
                        // getAdapterPosition is -1 when the holder is not bound to an item; the
                        // resulting index error is caught here, so nothing is stored.
                        item_list.get(getAdapterPosition()).getItem().setQuantity(editable.toString());
                        // The amount is stored as the double's text, so 5 is written as "5.0" and
                        // 41.66 as "41.66".
                        item_list.get(getAdapterPosition()).getItem().setAmount("" + amount);
                        amount_edit.setText("" + amount);
                    }catch (Exception e){
                        e.printStackTrace();
                    }




                }
            });

            // Recomputes the amount when the rate changes
            price_edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    // An empty rate or quantity counts as 0. An unparsable quantity field makes the
                    // parse throw, so nothing is stored.
                    float rate=0,quantity=0;
                    double amount=0;
                    try {
                        if (editable.toString().equalsIgnoreCase("")) {
                            rate = 0;
                        } else {
                            rate = Float.parseFloat(editable.toString());
                        }
                        if (quantity_edit.getText().toString().equalsIgnoreCase("")) {
                            quantity = 0;
                        } else {
                            quantity = Float.parseFloat(quantity_edit.getText().toString());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        return;
                    }

                    // Same two-decimal rounding as the quantity watcher, e.g. rate 2.345 and
                    // quantity 2 give 4.69.
                    double new_amount=rate*quantity;
                    new_amount = new_amount * 100;
                    long current_value;
                    try {
                        current_value = Math.round(new_amount);
                    }catch (Exception e){
                        e.printStackTrace();
                        return;
                    }
                    new_amount  = (double) current_value;
                    new_amount = new_amount/100;

                    amount = new_amount;
                    try {
                        // The raw rate text is stored, including an empty string, even though an
                        // empty rate counts as 0 in the amount.
                        item_list.get(getAdapterPosition()).getItem().setRate(editable.toString());
                        item_list.get(getAdapterPosition()).getItem().setAmount("" + amount);
                        amount_edit.setText("" + amount);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });



            // Index 0 is the empty entry; the rest map onto supplier_string_list shifted by one
            supplier_edit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    if(i==0){
                        // Choosing the empty entry stores a new SupplierModel with id 0 and an
                        // empty name, not null.
                        item_list.get(getAdapterPosition()).setSupplier(new SupplierModel(0,""));
                    }else {
                        item_list.get(getAdapterPosition()).setSupplier(supplier_string_list.get(i-1));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });


            activity_edit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    if(i==0){
                        // Same rule for activities: the empty entry stores an ActivityModel with
                        // id 0 and an empty name.
                        item_list.get(getAdapterPosition()).setActivity(new ActivityModel(0,""));
                    }else {
                        item_list.get(getAdapterPosition()).setActivity(activity_string_list.get(i-1));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        }
    }

    /**
     * Returns the ticked items in list order as the same objects; an empty list means none are
     * ticked.
     */
    public ArrayList<IndentItemModel> returnCheckedItem(){
        ArrayList<IndentItemModel> temp=new ArrayList<>();
        for(int i=0;i< item_list.size();i++){
            if(item_list.get(i).isSelected()){
                temp.add(item_list.get(i));
            }
        }
        return temp;
    }

    /**
     * A host implementing this returns the supplier list as Supplier_model objects.
     */
    public interface Callback{
         ArrayList<Supplier_model> getsupplierlist();
    }


}
