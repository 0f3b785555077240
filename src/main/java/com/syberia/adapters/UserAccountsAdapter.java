/*
 * Lists account entries, each showing a name and an icon loaded by Picasso, taken from one of two
 * sources chosen by the check value given to the constructor. A check of 1 reads userAccounts, 2
 * reads addAccountsList, and any other value gives zero rows. Only the source that matches check
 * is ever read, so the other one may be passed as null.
 */
package com.syberia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.ApiUserModel;
import com.squareup.picasso.Picasso;

public class UserAccountsAdapter extends BaseAdapter {

    private LayoutInflater inflater=null;
    private Context context;
    private ApiUserModel.GetUserAccounts userAccounts;
    private ApiUserModel.GetAddAccountsList addAccountsList;
    private int check;

    public UserAccountsAdapter(Context context, ApiUserModel.GetUserAccounts userAccounts,
                               ApiUserModel.GetAddAccountsList addAccountsList,
                               int check){
        this.context=context;
        this.userAccounts=userAccounts;
        this.addAccountsList=addAccountsList;
        inflater=LayoutInflater.from(context);
        this.check=check;
    }

    @Override
    public int getCount() {
        if (check==1)
            return userAccounts.getAccounts().size();
        else if (check==2)
            return addAccountsList.getAccounts().size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the account model; a caller that
        // needs the account must look it up in the source list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder mHolder;
        if(convertView==null){
            mHolder=new Holder();
            convertView=inflater.inflate(R.layout.item_user_account,null);
            mHolder.iv_accImage=(ImageView)convertView.findViewById(R.id.ua_iv_accountImage);
            mHolder.tv_accTitle=(CrownitTextView) convertView.findViewById(R.id.ua_tv_accountTitle);
            convertView.setTag(mHolder);

        }else{
            mHolder=(Holder)convertView.getTag();
        }

        // Uses the same branch choice as getCount, so position indexes the same list whose size
        // set the row count.
        if (check==1) {
            String title=userAccounts.getAccounts().get(position).getName();
            String image=userAccounts.getAccounts().get(position).getIcon();
            mHolder.tv_accTitle.setText(title);
            // Picasso shows crown_q while the icon loads and binds the request to this ImageView,
            // so an earlier request made for a recycled row gives way to this one.
            Picasso.with(context).load(image).placeholder(R.drawable.crown_q).into(mHolder.iv_accImage);
        }else if(check==2){
            String title=addAccountsList.getAccounts().get(position).getName();
            String image=addAccountsList.getAccounts().get(position).getIcon();
            mHolder.tv_accTitle.setText(title);
            Picasso.with(context).load(image).placeholder(R.drawable.crown_q).into(mHolder.iv_accImage);
        }

        return convertView;
    }


    /**
     * Holds the row's title and icon views, stored as the view's tag so recycled rows reuse them.
     */
    public class Holder{
        CrownitTextView tv_accTitle;
        ImageView iv_accImage;
    }

}
