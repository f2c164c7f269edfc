/*
 * Checks the app's resources under Robolectric against what its code expects: every file in
 * src/main/res/layout must inflate, each LOOKUPS layout must hold views of the listed ids and
 * types, three data-binding layouts must carry their root tag, and styleable indexes, format
 * strings, string arrays and assets must match fixed values. Layouts inflate through one
 * AppCompatActivity that setUp builds and themes with AppTheme before each test. Layouts that use
 * TBTopNavigationBar inflate in a TBBillList host instead. Layout and view ids are looked up by
 * name at run time, so the tables can name resources without going through R.
 */
package com.skt.smartbill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBBillList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's resources: every layout in src/main/res/layout inflates, the screens on the app's
 * main path hold the views their code looks up (by id, of the type the code casts to), the views
 * the secure keypad finds by name exist, data-binding layouts carry the root tag their mapper
 * checks, and the assets the code opens are there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {

    /** Layout name, then "id:class" for each view the code looks up in it. */
    private static final String[][] LOOKUPS = {
            {"main", "edt_keyboard_text:android.widget.EditText edt_numpad_text:android.widget.EditText btn_keyboard:android.widget.Button btn_numpad:android.widget.Button"},
            {"page_sb_s0100_intro", "splash_bg:android.widget.ImageView SB_INTRO_VERSION:android.widget.TextView"},
            {"page_sb_s0000_main", "iv_logo:android.view.View ib_cbc_menu:android.view.View ib_my_menu:android.view.View ib_hambug_menu:android.view.View tv_bill:android.widget.TextView tv_realtime:android.widget.TextView tv_collection:android.widget.TextView tv_recommendation:android.widget.TextView tab_indicator_1:android.view.View tab_indicator_2:android.view.View tab_indicator_3:android.view.View tab_indicator_4:android.view.View fl_container:android.widget.FrameLayout"},
            {"page_side_menu", "fl_content:android.widget.FrameLayout drawer:androidx.drawerlayout.widget.DrawerLayout fl_side_menu:android.widget.FrameLayout"},
            {"fragment_side_menu", "ib_home:android.view.View ib_setting:android.view.View ib_close:android.view.View ll_this_month_realtime:android.view.View ll_bill_collect:android.view.View ll_tb_payment:android.view.View ll_add_service_subs:android.view.View ll_bill_issue_list:android.view.View ll_bill_subs:android.view.View ll_skt_family_bill:android.view.View ll_skt_bill_reissue:android.view.View ll_skb_bill_reissue:android.view.View btn_notice:android.view.View btn_guide:android.view.View btn_terms:android.view.View btn_customer_center:android.view.View"},
            {"fragment_main_bill_list", "fl_bill_list:android.widget.FrameLayout iv_floating_icon:android.widget.ImageView rel_banner_layout:android.widget.RelativeLayout ib_select_bill:android.view.View asum_banner:android.widget.RelativeLayout"},
            {"item_main_bill_card", "fl_bill_card_opened:android.view.ViewGroup ll_bill_card_closed:android.view.View iv_logo:android.widget.ImageView tv_logo:android.widget.TextView ll_bill_exist:android.widget.LinearLayout tv_info:android.widget.TextView tv_month:android.widget.TextView tv_amount:android.widget.TextView"},
            {"item_main_bill_skt", "ib_calendar:android.widget.ImageButton tv_total_title:android.widget.TextView tv_create_date:android.widget.TextView tv_svc_number:android.widget.TextView tv_bill_period:android.widget.TextView ib_svc_num_select:android.widget.ImageButton ll_calendar:android.view.View ll_svc_number:android.widget.LinearLayout rg_tab:android.widget.RadioGroup tab_use_fee:android.view.View tab_major_details:android.view.View ll_comm_svc:android.widget.LinearLayout ll_add_svc:android.widget.LinearLayout ll_device_payment:android.widget.LinearLayout ll_etc_fee:android.widget.LinearLayout tv_comm_svc:android.widget.TextView tv_add_svc:android.widget.TextView tv_device_payment:android.widget.TextView tv_etc_fee:android.widget.TextView tv_etc_fee_title:android.widget.TextView tv_total_amt:android.widget.TextView tv_comm_svc_won:android.widget.TextView tv_device_payment_won:android.widget.TextView tv_add_svc_won:android.widget.TextView tv_etc_fee_won:android.widget.TextView tv_total_won:android.widget.TextView ib_comm_svc:android.widget.ImageButton ib_add_svc:android.widget.ImageButton ib_device_payment:android.widget.ImageButton ib_etc_fee:android.widget.ImageButton ib_non_payment_check:android.widget.ImageButton ll_total_amt:android.view.View ib_custom_info:android.widget.ImageButton ib_payment_check:android.view.View ll_discount_amt:android.widget.LinearLayout ll_small_payment:android.widget.LinearLayout ll_mon_inc_dec:android.widget.LinearLayout ll_remain_device_payment:android.widget.LinearLayout tv_discount_amt:android.widget.TextView tv_small_payment:android.widget.TextView tv_mon_inc_dec:android.widget.TextView tv_remain_device_payment:android.widget.TextView ll_pay_info:android.widget.LinearLayout tv_pay_method:android.widget.TextView ll_due_date:android.widget.LinearLayout tv_pay_date_title:android.widget.TextView tv_pay_date:android.widget.TextView ib_discount_amt:android.widget.ImageButton ib_small_payment:android.widget.ImageButton ib_mon_inc_dec:android.widget.ImageButton ib_remain_device_payment:android.widget.ImageButton"},
            {"item_main_bill_skt_not_joined", "tv_my_bill_reg:android.view.View tv_family_bill_reg:android.view.View"},
            {"item_main_bill_etc_not_existed", "iv_org_logo:android.widget.ImageView tv_org_name:android.widget.TextView tv_not_existed_msg_2:android.widget.TextView tv_not_existed_msg_3:android.widget.TextView tv_other_bill_reg:android.view.View tv_gas_self:android.widget.TextView tv_credit_main:android.widget.TextView"},
            {"fragment_main_recomm", "rg_tab:android.widget.RadioGroup rb_tab_plan:android.widget.RadioButton rb_tab_gift_card:android.widget.RadioButton fl_container:android.widget.FrameLayout rb_tab_life_svc:android.widget.RadioButton"},
            {"fragment_main_banner", "wv_banner:android.webkit.WebView"},
            {"page_my", "fl_container:android.widget.FrameLayout"},
            {"fragment_my_bill", "ll_my_bill:android.view.View indicator_my_bill:android.view.View ll_add_reg:android.view.View indicator_add_reg:android.view.View ll_rcv_list:android.view.View indicator_rcv_list:android.view.View fl_container:android.widget.FrameLayout"},
            {"fragment_my_bill_sub", "rv_cat_list:androidx.recyclerview.widget.RecyclerView tv_bill_not_joined:android.widget.TextView"},
            {"item_my_bill_reg_1_depth_multi", "tv_1_depth_cat_name:android.widget.TextView ll_1_depth:android.widget.LinearLayout ib_arrow_up_down:android.widget.ImageButton ll_2_depth_area:android.widget.LinearLayout ll_2_depth_list:android.widget.LinearLayout"},
            {"item_my_bill_reg_2_depth", "tv_reg:android.widget.TextView iv_logo:android.widget.ImageView tv_name:android.widget.TextView"},
            {"item_my_bill_cat_1_depth_single", "tv_1_depth_cat_name:android.widget.TextView tv_inquiry:android.widget.TextView tv_unreg:android.widget.TextView"},
            {"item_my_bill_cat_2_depth_etc", "ll_org_list:android.widget.LinearLayout divider:android.view.View tv_2_depth_cat_name:android.widget.TextView"},
            {"item_my_bill_org", "tv_inquiry:android.widget.TextView tv_unreg:android.widget.TextView tv_name:android.widget.TextView"},
            {"title_bar_sub_page", "ib_back:android.view.View ib_hamberger:android.view.View tv_title:android.widget.TextView"},
            {"title_bar_only_text", "tv_title:android.widget.TextView"},
            {"secure_numpad", "secure_layout_numpad:android.widget.LinearLayout secure_layout_toptitle:android.widget.LinearLayout secure_txv_toptitle:android.widget.TextView secure_txv_subtitle:android.widget.TextView secure_inputPasswd:android.widget.EditText secure_txv_num_count:android.widget.TextView secure_btn_OK:android.widget.Button secure_btn_cancel:android.widget.Button secure_btn_rearrange:android.widget.Button secure_btn_bskey:android.widget.Button secure_btn_clear:android.widget.Button secure_btn_key0:android.widget.Button secure_btn_key1:android.widget.Button secure_btn_key2:android.widget.Button secure_btn_key3:android.widget.Button secure_btn_key4:android.widget.Button secure_btn_key5:android.widget.Button secure_btn_key6:android.widget.Button secure_btn_key7:android.widget.Button secure_btn_key8:android.widget.Button secure_btn_key9:android.widget.Button"},
            {"page_sb_s0011_certify_mdn", "id_intro:android.view.View reg_mdn_root:android.widget.LinearLayout title_bar:com.skt.smartbill.widget.TitleBar reg_mdn_step_layout:com.skt.smartbill.page.view.SB_S0011_RegStepView reg_mdn_input:android.widget.EditText reg_mdn_input_desc:android.widget.TextView reg_mdn_num_layout:android.widget.RelativeLayout reg_mdn_num_input:android.widget.EditText reg_mdn_extend:android.widget.Button reg_mdn_time:android.widget.TextView reg_mdn_send:android.widget.Button id_info_sms:android.widget.TextView id_info_sms2:android.widget.TextView id_info_sms3:android.widget.TextView reg_mdn_next:android.widget.Button id_learningcontents:android.widget.RelativeLayout id_learnigwebview:android.webkit.WebView sb_intro_webview_area:android.widget.LinearLayout sb_intro_webview:android.webkit.WebView"},
            {"page_sb_s0012_term_check", "title_bar:com.skt.smartbill.widget.TitleBar reg_term_step_layout:com.skt.smartbill.page.view.SB_S0011_RegStepView reg_term_14over:android.widget.TextView reg_term_14under:android.widget.TextView reg_term_check_all:android.widget.CheckBox reg_term_check_layout_1:android.widget.LinearLayout reg_term_check_1:android.widget.CheckBox reg_term_see_1:android.widget.TextView reg_term_check_layout_2:android.widget.LinearLayout reg_term_check_2:android.widget.CheckBox reg_term_see_2:android.widget.TextView reg_term_check_layout_5:android.widget.LinearLayout reg_term_check_5:android.widget.CheckBox reg_term_see_5:android.widget.TextView reg_term_check_layout_4:android.widget.LinearLayout reg_term_check_4:android.widget.CheckBox reg_term_see_4:android.widget.TextView reg_term_check_layout_6:android.widget.LinearLayout reg_term_check_6:android.widget.CheckBox reg_term_see_6:android.widget.TextView reg_term_next:android.widget.Button"},
            {"page_sb_s0013_name_check", "title_bar:com.skt.smartbill.widget.TitleBar reg_name_step_layout:com.skt.smartbill.page.view.SB_S0011_RegStepView reg_name_noti:android.view.View reg_name_info_title:android.widget.TextView reg_name_native_lay:android.widget.LinearLayout reg_name_native:android.widget.TextView reg_name_foreign:android.widget.TextView reg_name_name_rel:android.widget.RelativeLayout reg_name_name:android.widget.TextView reg_name_name_layout:android.widget.LinearLayout reg_name_name_label:android.widget.TextView reg_name_name_input:android.widget.EditText reg_name_man:android.widget.TextView reg_name_woman:android.widget.TextView reg_name_birth_rel:android.widget.RelativeLayout reg_name_birth:android.widget.TextView reg_name_birth_layout:android.widget.LinearLayout reg_name_birth_label:android.widget.TextView reg_name_birth_input:android.widget.EditText reg_name_tel_lay:android.widget.LinearLayout reg_name_carrier:android.widget.TextView reg_name_tel_done_name:android.widget.TextView reg_name_tel_icon:android.widget.ImageView reg_name_noti_lay:android.widget.LinearLayout reg_name_noti_notice:android.widget.TextView reg_name_noti_5times:android.widget.TextView reg_name_pass:android.widget.Button reg_name_next:android.widget.Button"},
            {"page_sb_s0015_regcomplete", "title_bar:com.skt.smartbill.widget.TitleBar reg_tag_step_layout:com.skt.smartbill.page.view.SB_S0011_RegStepView reg_complete_nation:android.widget.TextView reg_complete_phone:android.widget.TextView reg_complete_name:android.widget.TextView reg_complete_gender:android.widget.TextView reg_complete_birth:android.widget.TextView reg_complete_date_lay:android.widget.LinearLayout reg_complete_date:android.widget.TextView reg_complete_noti1:android.widget.TextView reg_complete_noti2:android.widget.TextView reg_complete_next:android.widget.Button"},
    };

    /**
     * Rebuilt before each test by setUp. Every inflate call without its own host uses it, and its
     * package name scopes every getIdentifier lookup.
     */
    private Activity activity;
    /**
     * Taken from the activity after the theme is set. It serves the identifier lookups and the
     * string-array reads.
     */
    private Resources res;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it has a window and a
        // context that LayoutInflater can use.
        activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        // ContextThemeWrapper applies the new theme to the activity's context, so layouts inflated
        // through it later resolve their theme attributes from AppTheme.
        activity.setTheme(R.style.AppTheme);
        // Identifier lookups below pass this activity's package name, so only names declared for
        // that package resolve.
        res = activity.getResources();
    }

    /**
     * Shorthand for the common case, in which the shared activity is both the inflater context and
     * the host.
     */
    private View inflate(String layout) {
        return inflate(layout, activity);
    }

    /**
     * The host supplies both the inflater context and the throwaway parent. A custom view that
     * reads its host, such as the e-bill title bar, sees that activity.
     */
    private View inflate(String layout, Activity host) {
        // getIdentifier returns 0 for a name it cannot find. The assertion turns that into a
        // failure that names the layout, instead of a later Resources.NotFoundException.
        int id = res.getIdentifier(layout, "layout", activity.getPackageName());
        assertTrue("no layout " + layout, id != 0);
        // The FrameLayout parent exists only so the root gets layout params generated from it.
        // attachToRoot false returns the inflated root itself, still detached.
        return LayoutInflater.from(host).inflate(id, new FrameLayout(host), false);
    }

    /**
     * Walks the files on disk rather than R.layout, so a layout file whose resource was dropped
     * from the build still fails here as "no layout".
     */
    @Test
    public void everyLayoutInflates() throws Exception {
        // The path is relative to the working directory, so the test has to run from the module
        // directory. listFiles returns null when the directory is absent, and the next assertion
        // catches that.
        File[] files = new File("src/main/res/layout").listFiles();
        assertNotNull(files);
        // Failures are collected instead of thrown, so one run reports every broken layout instead
        // of stopping at the first.
        List<String> failed = new ArrayList<>();
        // the e-bill title bar takes its title from the TBBaseActivity that hosts it
        Activity ebillHost = Robolectric.buildActivity(TBBillList.class).get();
        // listFiles gives no order, so the failure list may come out in any order.
        for (File f : files) {
            // The resource name is the file name without its extension, e.g. page_my.xml gives
            // page_my. replace removes every ".xml" in the name, not only a trailing one.
            String name = f.getName().replace(".xml", "");
            // The catch covers the lookup assertion only because AssertionError is a
            // LinkageError's sibling under Error. Here an unknown layout name still aborts the
            // test, while inflation errors are collected.
            try {
                // The check is a plain text search of the XML, so a layout that mentions
                // TBTopNavigationBar anywhere, even in an XML comment, inflates in the TBBillList
                // host. That host is only constructed with get(), never taken through onCreate.
                inflate(name, Files.readString(f.toPath()).contains("TBTopNavigationBar") ? ebillHost : activity);
            } catch (RuntimeException | LinkageError e) {
                // Inflation failures usually arrive as an InflateException that wraps the
                // reflective constructor failure. Walking to the innermost cause reports the real
                // error, e.g. "item_x: java.lang.ClassNotFoundException: ...".
                Throwable c = e;
                while (c.getCause() != null) c = c.getCause();
                // LinkageError is caught too, so a custom view class that fails to load, such as
                // through NoClassDefFoundError, counts as one failed layout instead of ending the
                // loop.
                failed.add(name + ": " + c);
            }
        }
        // The message gives the count and then one line per failed layout. It shows only when the
        // list is non-empty.
        assertTrue(failed.size() + " layouts fail:\n" + String.join("\n", failed), failed.isEmpty());
    }

    /**
     * Each LOOKUPS row inflates on its own through the shared activity, so all of these layouts
     * resolve against AppTheme.
     */
    @Test
    public void screensHoldTheViewsTheirCodeLooksUp() throws Exception {
        // row[0] is the layout name. row[1] holds the id:class pairs, separated by single spaces.
        for (String[] row : LOOKUPS) {
            View root = inflate(row[0]);
            // Each pair has to be one token with exactly one colon, e.g.
            // "tv_title:android.widget.TextView" gives p[0] tv_title and p[1]
            // android.widget.TextView.
            for (String pair : row[1].split(" ")) {
                String[] p = pair.split(":");
                // The id is resolved by name in the app package, so a misspelled name resolves to
                // nothing and the view lookup below comes back empty.
                int id = res.getIdentifier(p[0], "id", activity.getPackageName());
                // findViewById searches the whole inflated tree, so the view may sit at any depth.
                // Where an id repeats, the first match in traversal order is the one checked.
                View v = root.findViewById(id);
                assertNotNull(row[0] + " lacks " + p[0], v);
                // isInstance accepts subclasses. A row naming android.view.View passes for any
                // view and only proves the id exists, while TextView also accepts an EditText or
                // Button. Class.forName throws if the named class is not on the test classpath.
                assertTrue(row[0] + "/" + p[0] + " is " + v.getClass().getName() + ", not " + p[1],
                        Class.forName(p[1]).isInstance(v));
            }
        }
    }

    @Test
    public void bindingLayoutsCarryTheTagTheirMapperChecks() {
        // The expected tag is "layout/" plus the layout name plus "_0", e.g.
        // "layout/page_sb_s0013_name_check_0". Only the inflated root's tag is compared.
        for (String layout : new String[] {"page_sb_s0011_certify_mdn", "page_sb_s0013_name_check", "fragment_my_bill_rcv_list"}) {
            assertEquals("layout/" + layout + "_0", inflate(layout).getTag());
        }
    }

    /**
     * These constants are the positions in each view's styleable array. A change to the attributes
     * declared for a view can shift them, and the view would then read the wrong value at the old
     * index.
     */
    @Test
    public void styleablesReadTheIndexesTheirViewsUse() {
        // TitleBar reads index 0 as its title, 1 as its type, 2 as the menu flag
        assertEquals(0, R.styleable.TitleBar_titleBarTitle);
        assertEquals(1, R.styleable.TitleBar_titleBarType);
        assertEquals(2, R.styleable.TitleBar_titleBarShowMenu);
        // For DotTypePassword and TBTopNavigationBar only the attribute at index 1 is pinned. The
        // other positions in their arrays are not checked.
        assertEquals(1, R.styleable.DotTypePassword_passwordInputMode);
        assertEquals(1, R.styleable.TBTopNavigationBar_topNavRightButton);
    }

    /**
     * Compares the rendered text in full, so a changed word, a space or a placeholder in the
     * resource fails the test.
     */
    @Test
    public void formatStringsTakeTheirArguments() {
        // getString fills the format's placeholders from the arguments. A resource with a missing
        // or extra placeholder gives different text or throws.
        assertEquals("총 3건", activity.getString(R.string.my_bill_total_count_format, "3"));
        // The four arguments land in order: the first pair before the "~" and the second pair
        // after it, each joined by a dot.
        assertEquals("사용기간 2024.05 ~ 2024.06", activity.getString(R.string.main_card_skt_bill_period_format, "2024", "05", "2024", "06"));
        // the carrier labels are compared with literals by CertifyMDNPage
        String[] carriers = res.getStringArray(R.array.telecom_selectWithSKT);
        // The positions are pinned as well as the labels: index 0, 1 and 2 must hold exactly these
        // strings.
        assertEquals("SKT", carriers[0]);
        assertEquals("Olleh KT", carriers[1]);
        assertEquals("LG U+", carriers[2]);
        // Only the lengths of these two arrays are checked, 5 and 8 entries. Their contents may
        // change freely.
        assertEquals(5, res.getStringArray(R.array.telecom_select).length);
        assertEquals(8, res.getStringArray(R.array.micro_pay_detail).length);
    }

    /**
     * Each asset is opened through the activity's AssetManager, so paths are relative to the
     * assets root.
     */
    @Test
    public void assetsTheCodeOpensAreThere() throws Exception {
        // AssetManager.open throws IOException for a missing path, and that exception fails the
        // test with the path in its message.
        for (String name : new String[] {"learning_2019/learning.html", "learning_2019/MA1.html", "dr_err_404.html", "template.zip"}) {
            // try-with-resources closes each stream after its single byte is read.
            try (InputStream in = activity.getAssets().open(name)) {
                // read() returns the first byte as 0 to 255, or -1 for an empty file. So an empty
                // asset fails, and so does one whose first byte is 0.
                assertTrue(name, in.read() > 0);
            }
        }
        // The font file name is the family prefix plus one of these weights, e.g. "..._Bold.ttf"
        // under assets/fonts.
        for (String w : new String[] {"Light", "Regular", "Bold", "Black"}) {
            assertNotNull(Typeface.createFromAsset(activity.getAssets(), "fonts/T Gothic Neo_" + w + ".ttf"));
        }
    }
}
