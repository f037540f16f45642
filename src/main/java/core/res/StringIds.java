/*
 * Copies string ids from the generated resource class into constants that other packages read
 * through this one class. The values are fixed when the class loads. Texts that go together sit
 * next to each other, so a new label belongs beside the others of its kind.
 */
package core.res;

import app.R;

/** String resources of the item action sheets. */
public final class StringIds {
    public static final int muter_topic_title_descriptor = R.string.muter_topic_title_descriptor;
    /**
     * From here the ids come in pairs: a plain id, then its _selected counterpart.
     */
    public static final int option_mute = R.string.option_mute;
    public static final int option_mute_selected = R.string.option_mute_selected;
    public static final int option_unfollow = R.string.option_unfollow;
    public static final int option_unfollow_selected = R.string.option_unfollow_selected;
    public static final int option_less_topic = R.string.option_less_topic;
    public static final int option_topic_selected = R.string.option_topic_selected;
    /**
     * Stands alone, with no _selected partner.
     */
    public static final int option_remove_from_board = R.string.option_remove_from_board;
    public static final int report_copyright = R.string.report_copyright;
    public static final int copyright_title = R.string.copyright_title;
    public static final int report_trademark = R.string.report_trademark;
    public static final int trademark_title = R.string.trademark_title;
    /**
     * Off-topic has a title and a format id instead of a plain label.
     */
    public static final int off_topic_title = R.string.off_topic_title;
    public static final int off_topic_format = R.string.off_topic_format;
    /**
     * The action labels start here. Like and unlike are separate ids, as are share and send.
     */
    public static final int action_like = R.string.action_like;
    public static final int action_unlike = R.string.action_unlike;
    public static final int action_share = R.string.action_share;
    public static final int action_send = R.string.action_send;
    public static final int action_view_on_web = R.string.action_view_on_web;
    public static final int open_in_application = R.string.open_in_application;
    public static final int action_show_less = R.string.action_show_less;
    public static final int action_report = R.string.action_report;
    public static final int action_remove_group_post = R.string.action_remove_group_post;
    public static final int action_remove_item = R.string.action_remove_item;
    public static final int action_manage_item = R.string.action_manage_item;
    /**
     * The report title comes first, then one label for each reason that can be reported.
     */
    public static final int report_title = R.string.report_title;
    public static final int report_off_topic = R.string.report_off_topic;
    public static final int report_paywall = R.string.report_paywall;
    public static final int report_intrusive_ads = R.string.report_intrusive_ads;
    public static final int report_infringement = R.string.report_infringement;
    public static final int report_offensive = R.string.report_offensive;
    public static final int report_nsfw = R.string.report_nsfw;
    public static final int report_objectionable = R.string.report_objectionable;
}
