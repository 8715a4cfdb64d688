package com.pelbelor.shuo;

import com.talrirex.shuo.R;

/**
 * 商务合作: a text page, as ProtocolActivity shows it.
 */
public class CooperationActivity extends ProtocolActivity {
    {
        // An instance initializer, so both values are set before onCreate runs.
        titleRes = R.string.cooperation_title;
        contentRes = R.string.cooperation_content;
    }
}
