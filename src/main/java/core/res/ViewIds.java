package core.res;

import app.R;

/** View ids of the item action sheets. */
public final class ViewIds {
    public static final int topic_name = R.id.topic_name;
    public static final int topic_select = R.id.topic_select;
}
