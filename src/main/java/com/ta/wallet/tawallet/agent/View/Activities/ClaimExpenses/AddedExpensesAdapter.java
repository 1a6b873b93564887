/*
 * Binds a list of AddedExpensesModel claims to card rows in a RecyclerView and forwards taps to
 * the hosting context. The constructor requires that context to implement ItemClickListener, and
 * onBindViewHolder also casts it to AddedExpensesList to format amounts, so the host must be both.
 * onCreateViewHolder inflates a row and ExpenseViewHolder looks up its views once.
 * onBindViewHolder then fills the text, shows or hides the remove button, the attachment button
 * and the amount lines for each item, and wires the two buttons. Row taps go to ItemOnClicked with
 * the order ID, while both buttons pass the document ID.
 */
package com.ta.wallet.tawallet.agent.View.Activities.ClaimExpenses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.Model.AddedExpensesModel;

import java.util.ArrayList;

public class AddedExpensesAdapter extends RecyclerView.Adapter<AddedExpensesAdapter.ExpenseViewHolder> {

    private final Context context;
    /**
     * Set once in the constructor from the context, and every click path in the adapter and the
     * holder calls into it.
     */
    ItemClickListener listener;

    /**
     * Held by reference rather than copied, so the items read by onBindViewHolder, the row click
     * and getItemCount follow later changes to the caller's list.
     */
    public ArrayList<AddedExpensesModel> expenses;
    public AddedExpensesAdapter(Context context, ArrayList<AddedExpensesModel> expenseList)
    {
        this.context = context;
        this.expenses = expenseList;

        // Fails at construction rather than at the first tap when the context cannot receive the
        // callbacks.
        if (context instanceof ItemClickListener)
            listener = (ItemClickListener) context;
        else
        {
            throw new RuntimeException(context + " must implement ItemOnCLickListener");
        }
    }

    @Override
    public ExpenseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.added_expenses_adapter, parent, false);
        ExpenseViewHolder myViewHolder = new ExpenseViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(ExpenseViewHolder holder, int position) {
        // Holders are never recycled, so each row gets a fresh holder; the amount lines set to
        // GONE below are never set back to VISIBLE, so a reused holder would keep them hidden for
        // the next item.
        holder.setIsRecyclable(false);
        final AddedExpensesModel expense = expenses.get(position);
        String purpose = expense.getPurpose();
        String category = expense.getCategory();
        String amount = expense.getAmount();
        String approvedAmount = expense.getManagerApprovedAmount();
        String hrApprovedAmount = expense.getHRApprovedAmount();
        String viewAttachment = expense.getIsAttachementAvailable();
        // status and the attachment flag are dereferenced below without null checks, so every
        // model must supply both.
        String status = expense.getFinalStatus();
        // getCategoryText returns the bold purposeText view, so the purpose goes into the bold
        // line and the category goes, with its "Category:" prefix, into the other one.
        ExpenseViewHolder.getCategoryText(holder).setText(purpose);
        ExpenseViewHolder.getPurposeText(holder).setText("Category: " + category);
        // if the status of reimbursement is pending or resubmit details, display the remove button
        if(status.equalsIgnoreCase("Pending") || status.equalsIgnoreCase("Resubmit Details"))
        {
            ExpenseViewHolder.getRemoveButton(holder).setVisibility(View.VISIBLE);
        }
        else
        {
            ExpenseViewHolder.getRemoveButton(holder).setVisibility(View.GONE);
        }
        // If the amount is not null, display it, else not
        if ((amount) != null)
        {
            // The amount string is parsed to a double and formatted by the host's formater, so a
            // non-numeric string throws NumberFormatException out of the bind, and the cast needs
            // the context to be an AddedExpensesList.
            ExpenseViewHolder.getAmountText(holder).setText("Claim Amount: \u20B9"+((AddedExpensesList) context).formater.format(Double.parseDouble(amount)));
        }
        else
        {
            ExpenseViewHolder.getAmountText(holder).setVisibility(View.GONE);
        }
        // If the manager Approved Amount is not null, display it, else not
        if ((approvedAmount) != null)
        {
            ExpenseViewHolder.getManagerApprovedText(holder).setText("Manager Approved amount: \u20B9"+((AddedExpensesList) context).formater.format(Double.parseDouble(approvedAmount)));
        }
        else
        {
            ExpenseViewHolder.getManagerApprovedText(holder).setVisibility(View.GONE);
        }
        // If the hr Approved Amount is not null, display it, else not
        if ((hrApprovedAmount) != null)
        {
            ExpenseViewHolder.getHrApprovedText(holder).setText("HR Approved amount: \u20B9"+((AddedExpensesList) context).formater.format(Double.parseDouble(hrApprovedAmount)));
        }
        else
        {
            ExpenseViewHolder.getHrApprovedText(holder).setVisibility(View.GONE);
        }

        // Either "true" or "1", in any letter case, counts as having an attachment, and any other
        // value hides the button.
        if (viewAttachment.equalsIgnoreCase("true") || viewAttachment.equalsIgnoreCase("1"))
        {
            ExpenseViewHolder.getViewAttachmentButton(holder).setVisibility(View.VISIBLE);
        }
        else
        {
            ExpenseViewHolder.getViewAttachmentButton(holder).setVisibility(View.GONE);
        }

        //view attachment
        ExpenseViewHolder.getViewAttachmentButton(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // expense was captured at bind time, so the tap reports the item that was bound to
                // this row, identified by its document ID.
                listener.onViewAttachmentClicked(expense.getDocumentID());
            }
        });

        //remove button
        ExpenseViewHolder.getRemoveButton(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remove callback also receives the document ID, through the parameter named
                // orderId.
                listener.onRemoveItemClicked(expense.getDocumentID());
            }
        });

    }

    @Override
    public int getItemCount() {
        // Sizes the list straight from expenses, so an empty list shows no rows.
        return expenses.size();
    }

    // inner class ExpenseViewHolder to give access to views inside the sample adapter
    public class ExpenseViewHolder extends RecyclerView.ViewHolder {
        private final CardView cardView;
        private final CustomTextViewBold purposeText;
        private final CustomTextView categoryText, amountText, managerApprovedText, hrApprovedText;
        private final CustomAppCompatButton removeButton, viewAttachmentButton;

        public ExpenseViewHolder(View itemView)
        {
            super(itemView);
            cardView = itemView.findViewById(R.id.cvclaimreports);
            purposeText =  itemView.findViewById(R.id.claimpurpose);
            categoryText = itemView.findViewById(R.id.claimcategory);
            amountText = itemView.findViewById(R.id.actualamount);
            managerApprovedText = itemView.findViewById(R.id.managerapprovedamount);
            hrApprovedText = itemView.findViewById(R.id.hrapprovedamount);
            removeButton = itemView.findViewById(R.id.removeClaimitem);
            viewAttachmentButton = itemView.findViewById(R.id.viewattachment);

            // Registered once, when the holder is built, whereas the two button handlers are set
            // again on every bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it matches the current list. It is -1
                    // while the item is being removed; such a tap is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // get the order id of selected item
                    listener.ItemOnClicked(expenses.get(position).getOrderID());
                }
            });
        }

        /**
         * The accessors are static and take the holder explicitly, and onBindViewHolder reaches
         * every row view through them.
         */
        static CustomTextView getAmountText(ExpenseViewHolder holder)
        {
            return holder.amountText;
        }
        /**
         * Returns categoryText, which onBindViewHolder fills with the "Category:" line.
         */
        static CustomTextView getPurposeText(ExpenseViewHolder holder)
        {
            return holder.categoryText;
        }
        /**
         * Returns the bold purposeText view, which onBindViewHolder fills with the purpose.
         */
        static CustomTextViewBold getCategoryText(ExpenseViewHolder holder)
        {
            return holder.purposeText;
        }
        static CustomTextView getHrApprovedText(ExpenseViewHolder holder)
        {
            return holder.hrApprovedText;
        }
        static CustomTextView getManagerApprovedText(ExpenseViewHolder holder)
        {
            return holder.managerApprovedText;
        }
        static CustomAppCompatButton getRemoveButton(ExpenseViewHolder holder)
        {
            return holder.removeButton;
        }
        static CustomAppCompatButton getViewAttachmentButton(ExpenseViewHolder holder)
        {
            return holder.viewAttachmentButton;
        }
    }

    // interface to handle clicks in card. Method is implemented in class by which it is called
    public interface ItemClickListener
    {
        /**
         * Receives the order ID of the row that was tapped.
         */
        void ItemOnClicked(String orderID);
        /**
         * Receives the expense's document ID when the attachment button is tapped.
         */
        void onViewAttachmentClicked(String receipt);
        /**
         * Receives the expense's document ID when the remove button is tapped.
         */
        void onRemoveItemClicked(
                String orderId);
    }
}
