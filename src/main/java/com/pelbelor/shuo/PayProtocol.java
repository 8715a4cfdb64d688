package com.pelbelor.shuo;

import com.talrirex.shuo.R;

/**
 * VIP支付协议: a text page, as ProtocolActivity shows it.
 */
public class PayProtocol extends ProtocolActivity {
    {
        // This initializer runs at construction, before onCreate reads these fields, so it
        // replaces the defaults.
        titleRes = R.string.pay_protocol_title;
        contentRes = R.string.pay_protocol_content;
    }
}
