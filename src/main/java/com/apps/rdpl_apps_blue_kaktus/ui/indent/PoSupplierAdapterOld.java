/*
 * Lists indent items with a checkbox, name, quantity, unit and rate, and tracks which ones the
 * user keeps. Every item starts selected, because the constructor sets the flag on the caller's
 * own model objects. Each checkbox click writes its state back into the model, and selecteditem
 * and checkValidity read those flags when the host asks for the result. The checkbox tag carries
 * the bound position so the click handler knows which model to update.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indent;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentItemModel;

import java.util.ArrayList;

public class PoSupplierAdapterOld extends RecyclerView.Adapter<PoSupplierAdapterOld.ViewHolder> {

    ArrayList<IndentItemModel> models;



    private static int lastCheckedPos = 0;
    private static CheckBox lastChecked = null;

    /**
     * The list is stored, not copied, so marking items selected here also changes the caller's
     * objects.
     */
    public PoSupplierAdapterOld(ArrayList<IndentItemModel> models) {
        this.models = models;
        for(int i=0;i<this.models.size();i++){
            this.models.get(i).setSelected(true);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.porecyclerview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.supplier_name.setText(models.get(position).getItem().getItemName());
        holder.quantity.setText(models.get(position).getItem().getQuantity());
        holder.uom_value.setText(models.get(position).getUom().getUom());
        holder.radionbtn.setChecked(models.get(position).isSelected());
        // The tag records the position at bind time; the click handler reads it back to find the
        // model.
        holder.radionbtn.setTag(new Integer(position));
        holder.rate_edit.setText(models.get(position).getItem().getRate());
        holder.radionbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox cb = (CheckBox) view;
                int clickedPos = ((Integer) cb.getTag()).intValue();
                // Both branches and the following line write the same checked state, so the model
                // always ends up matching the checkbox.
                if (cb.isChecked()) {
                    models.get(position).setSelected(true);
                } else {
                    models.get(position).setSelected(false);
                }
                models.get(clickedPos).setSelected(cb.isChecked());
            }
        });
    }
    /**
     * Returns the selected models in list order, as the same objects, in a new list; it is empty
     * when nothing is selected.
     */
    public ArrayList<IndentItemModel> selecteditem(){
        ArrayList<IndentItemModel> list = new ArrayList<>();
        for(int i=0;i<models.size();i++){
            if(models.get(i).isSelected()){
                list.add(models.get(i));
            }
        }
        return list;
    }

    /**
     * True as soon as one item is selected; false for an empty list or when every box is cleared.
     */
    public boolean checkValidity() {
        for(int i=0;i<models.size();i++){
            if(models.get(i).isSelected()){
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        CheckBox radionbtn;
        TextView supplier_name, quantity, uom_value, rate_edit;

        public ViewHolder(View itemView) {
            super(itemView);
            radionbtn = itemView.findViewById(R.id.radionbtn);
            supplier_name = itemView.findViewById(R.id.supplier_name);
            quantity = itemView.findViewById(R.id.quantity);
            uom_value = itemView.findViewById(R.id.uom_value);
            rate_edit = itemView.findViewById(R.id.rate_edit);
        }

    }

}
