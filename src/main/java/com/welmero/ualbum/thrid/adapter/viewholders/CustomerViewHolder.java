/*
 * Binds a customer contact row with a type-specific icon, a title and the contact value shown as
 * underlined text. Tapping the value dials it for the two phone types or opens QQ with it for the
 * two QQ types, so the type strings checked for the icon and for the click must stay in step.
 */
package com.welmero.ualbum.thrid.adapter.viewholders;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.model.CustomerModel;
import com.welmero.ualbum.thrid.utils.CommonUtils;
import com.welmero.ualbum.thrid.view.FontTextView;
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

public class CustomerViewHolder extends EfficientViewHolder<CustomerModel> {

    public CustomerViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, final CustomerModel infoModel) {
        ImageView iv_customer_icon = findViewByIdEfficient(R.id.iv_customer_icon);
        // Phone types get the phone icon and QQ types get the QQ icon; other types get no icon.
        // getType must be non-null.
        if (infoModel.getType().equals("company_phone") || infoModel.getType().equals("sell_phone")) {
            iv_customer_icon.setImageResource(R.drawable.inc_customer_phone);
        } else if (infoModel.getType().equals("online_qq") || infoModel.getType().equals("sell_qq")) {
            iv_customer_icon.setImageResource(R.drawable.inc_customer_qq);
        } else {
            iv_customer_icon.setImageDrawable(null);
        }

        FontTextView ftv_customer_content = findViewByIdEfficient(R.id.ftv_customer_content);
        ftv_customer_content.setText(infoModel.getValue());
        // setFlags replaces all of the paint's flags with only the underline flag, which is why
        // antialiasing is switched back on by the next line.
        ftv_customer_content.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        ftv_customer_content.getPaint().setAntiAlias(true);
        setText(R.id.ftv_customer_title, infoModel.getName());
        // A new listener is set on every bind and replaces the one left by the item this recycled
        // view showed before; taps on other types do nothing.
        ftv_customer_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoModel.getType().equals("company_phone") || infoModel.getType().equals("sell_phone")) {
                    CommonUtils.callPhone(getContext(), infoModel.getValue());
                } else if (infoModel.getType().equals("sell_qq") || infoModel.getType().equals("online_qq")) {
                    CommonUtils.openQQ(getContext(), infoModel.getValue());
                }
            }
        });

    }

    @Override
    public boolean isClickable() {
        return true;
    }
}
