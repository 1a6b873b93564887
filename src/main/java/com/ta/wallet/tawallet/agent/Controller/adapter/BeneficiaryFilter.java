/*
 * Filters saved beneficiaries, held as string maps, for BeneficiaryAdapter2 by a typed query.
 * performFiltering runs off the UI thread and chooses which fields to search from each entry's
 * BeneficiaryType. publishResults then replaces the adapter's beneficiaries field and refreshes it
 * on the UI thread. Every query starts from the full list given to the constructor.
 */
package com.ta.wallet.tawallet.agent.Controller.adapter;

import android.widget.Filter;

import com.ta.wallet.tawallet.agent.Controller.BeneficiaryAdapter2;

import java.util.ArrayList;
import java.util.HashMap;

public class BeneficiaryFilter extends Filter {
    BeneficiaryAdapter2 beneficiaryController;
    ArrayList<HashMap<String, String>> beneficiaries;

    public BeneficiaryFilter(BeneficiaryAdapter2 beneficiaryController, ArrayList<HashMap<String, String>> beneficiaries) {
        this.beneficiaryController = beneficiaryController;
        this.beneficiaries = beneficiaries;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();

        // A null or empty query returns the original list itself, so clearing the search restores
        // all entries.
        if (constraint != null && constraint.length() > 0) {
            //CHANGE TO UPPER
            constraint = constraint.toString().toUpperCase();
            //STORE OUR FILTERED BENEFICIARIES
            ArrayList<HashMap<String, String>> filteredBeneficiaries = new ArrayList<>();

            // Every map must hold a BeneficiaryType and each key read for its type, since each
            // value is upper-cased or compared without a null check.
            for (int i = 0; i < this.beneficiaries.size(); i++) {

                // Entries whose type is IFSC, in any case, search name, account number, bank, IFSC
                // and type. The else-if chain adds an entry at most once.
                if (this.beneficiaries.get(i).get("BeneficiaryType").equalsIgnoreCase("IFSC")) {

                    if (this.beneficiaries.get(i).get("BeneficiaryName").toUpperCase().contains(constraint)) {
                        filteredBeneficiaries.add(this.beneficiaries.get(i));
                    } else if (this.beneficiaries.get(i).get("BeneficiaryAccountNumber").toUpperCase().contains(constraint)) {
                        filteredBeneficiaries.add(this.beneficiaries.get(i));
                    } else if (this.beneficiaries.get(i).get("BeneficiaryBank").toUpperCase().contains(constraint)) {
                        filteredBeneficiaries.add(this.beneficiaries.get(i));
                    } else if (this.beneficiaries.get(i).get("BeneficiaryIFSC").toUpperCase().contains(constraint)) {
                        filteredBeneficiaries.add(this.beneficiaries.get(i));
                    } else if (this.beneficiaries.get(i).get("BeneficiaryType").toUpperCase().contains(constraint)) {
                        filteredBeneficiaries.add(this.beneficiaries.get(i));
                    }
                } else if (this.beneficiaries.get(i).get("BeneficiaryType").equalsIgnoreCase("MMID")) {
                    if (this.beneficiaries.get(i).get("BeneficiaryName").toUpperCase().contains(constraint)) {
                        filteredBeneficiaries.add(this.beneficiaries.get(i));
                    } else if (this.beneficiaries.get(i).get("BeneficiaryMobileNumber").toUpperCase().contains(constraint)) {
                        filteredBeneficiaries.add(this.beneficiaries.get(i));
                    } else if (this.beneficiaries.get(i).get("BeneficiaryType").toUpperCase().contains(constraint)) {
                        filteredBeneficiaries.add(this.beneficiaries.get(i));
                    } else if (this.beneficiaries.get(i).get("BeneficiaryMMID").toUpperCase().contains(constraint)) {
                        filteredBeneficiaries.add(this.beneficiaries.get(i));
                    }
                } else {
                    if (this.beneficiaries.get(i).get("BeneficiaryName").toUpperCase().contains(constraint)) {
                        filteredBeneficiaries.add(this.beneficiaries.get(i));
                    } else if (this.beneficiaries.get(i).get("BeneficiaryMobileNumber").toUpperCase().contains(constraint)) {
                        filteredBeneficiaries.add(this.beneficiaries.get(i));
                    } else if (this.beneficiaries.get(i).get("BeneficiaryType").toUpperCase().contains(constraint)) {
                        filteredBeneficiaries.add(this.beneficiaries.get(i));
                    }
                }
            }

            results.count = filteredBeneficiaries.size();
            results.values = filteredBeneficiaries;

        } else {
            results.count = beneficiaries.size();
            results.values = beneficiaries;
        }

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The cast relies on performFiltering storing an ArrayList of maps in values on both of
        // its paths.
        beneficiaryController.beneficiaries = (ArrayList<HashMap<String, String>>) results.values;
        beneficiaryController.notifyDataSetChanged();
    }
}
