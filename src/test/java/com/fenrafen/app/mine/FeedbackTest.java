/*
 * Tests feedback against the test server: choosing a type, typing text, adding pictures through
 * the image picker, sending, and then reading the feedback list and the reply screens. api, empty,
 * find, mine, open, row and tap are shared helpers from InvoiceTest. pick drives the add-picture
 * popup and then hands the screen a picker result pointing at a freshly written file. What was
 * sent is read back through the API, and the test server's replyFeedback adds replies before the
 * list screens load them.
 */
package com.fenrafen.app.mine;

import static com.fenrafen.app.mine.InvoiceTest.api;
import static com.fenrafen.app.mine.InvoiceTest.empty;
import static com.fenrafen.app.mine.InvoiceTest.find;
import static com.fenrafen.app.mine.InvoiceTest.mine;
import static com.fenrafen.app.mine.InvoiceTest.open;
import static com.fenrafen.app.mine.InvoiceTest.row;
import static com.fenrafen.app.mine.InvoiceTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrafen.app.AppTest;
import com.fenrafen.app.R;
import com.fenrafen.app.base.MainActivity;
import com.fenrafen.app.utilsactivity.PhotoViewActivity;
import com.fenrafen.baselibrary.bean.FeedbackDetailBean;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Feedback: giving it with a type, text and pictures, the list of it, and the replies.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends AppTest {

    /** Takes (tv_camera) or picks (tv_gallery) a picture through the image picker the screen opens. */
    private static void pick(OpinionActivity o, int how, String name) throws Exception {
        // Tapping add shows a popup holding the camera and gallery buttons. The popup is found as
        // the application's latest popup window, and the test waits until the wanted button is in
        // it.
        tap(o.findViewById(R.id.tv_addImg));
        // A one-element array lets the lambda store the button it found, since a lambda cannot
        // assign a local variable.
        View[] button = new View[1];
        waitFor(() -> (button[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(how)) != null);
        button[0].performClick();
        ShadowActivity.IntentForResult picker = shadowOf(o).getNextStartedActivityForResult();
        // Only the camera choice asks the picker to take a picture.
        assertEquals(how == R.id.tv_camera, picker.intent.getBooleanExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, false));
        // A few bytes written to the cache directory give the picker result a real file to point
        // at.
        File file = new File(o.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        ImageItem item = new ImageItem();
        item.path = file.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // The result uses the picker's own result code and a list of one item, the shape the
        // screen reads.
        shadowOf(o).receiveResult(picker.intent, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
    }

    @Test
    public void feedbackIsGivenWithATypeTextAndPictures() throws Exception {
        // The camera permission is granted and the storage op is allowed, so picking proceeds
        // without being blocked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppOpsManager ops = (AppOpsManager) RuntimeEnvironment.getApplication().getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_ALLOWED);
        MainActivity main = startMain("13900001301");
        mine(main, R.id.rl_myopinion);
        ActivityController<FeedBackActivity> c = open(FeedBackActivity.class);
        tap(find(c.get().getWindow().getDecorView(), "意见反馈"));
        OpinionActivity o = expect(OpinionActivity.class);
        RecyclerView types = o.findViewById(R.id.recyclerView);
        waitFor(() -> types.getAdapter() != null);
        // Five feedback types are listed. Row 1 is the one later sent as 缴费问题.
        assertEquals(5, types.getAdapter().getItemCount());
        tap(row(types, 1));
        ((EditText) o.findViewById(R.id.et_content)).setText("扫码后没有反应");
        // "扫码后没有反应" is 7 characters, hence 7/200.
        assertEquals("7/200", text(o.findViewById(R.id.tv_content_num)));
        pick(o, R.id.tv_camera, "a.png");
        RecyclerView pictures = o.findViewById(R.id.imgRecycler);
        waitFor(() -> pictures.getAdapter().getItemCount() == 1);
        pick(o, R.id.tv_gallery, "b.png");
        waitFor(() -> pictures.getAdapter().getItemCount() == 2);
        // Deleting the first picture leaves only the gallery one, and that is the one opened and
        // sent.
        tap(row(pictures, 0).findViewById(R.id.iv_delate));
        assertEquals(1, pictures.getAdapter().getItemCount());
        tap(row(pictures, 0).findViewById(R.id.img));
        String shown = expect(PhotoViewActivity.class).getIntent().getStringArrayListExtra("imgList").get(0);
        // The shown picture is already a server URL under /uploads/, so a picture is uploaded when
        // it is picked, not when the feedback is sent.
        assertTrue(shown, shown.startsWith(server.url() + "/uploads/") && shown.endsWith(".png"));
        tap(o.findViewById(R.id.tv_affirm));
        waitFor(o::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        FeedbackDetailBean sent = api().getFeedbackDetail().blockingFirst().getData().get(0);
        // The server record holds the type, the text and the image URLs joined by commas, matching
        // what the screen showed.
        assertEquals("缴费问题 扫码后没有反应 " + shown,
                sent.getType() + " " + sent.getText() + " " + String.join(",", sent.getImages()));

        // Pausing and resuming the list screen makes it load the new entry. iv_tag stays hidden
        // because the feedback has no reply.
        c.pause().resume();
        RecyclerView items = c.get().findViewById(R.id.recyclerView);
        waitFor(() -> items.getAdapter().getItemCount() == 1 && !empty(items));
        assertEquals("缴费问题", text(row(items, 0).findViewById(R.id.tv_title)));
        assertEquals(View.GONE, row(items, 0).findViewById(R.id.iv_tag).getVisibility());
    }

    @Test
    public void feedbackNeedsOneChosenTypeAndText() throws Exception {
        login("13900001302");
        OpinionActivity o = Robolectric.buildActivity(OpinionActivity.class).setup().get();
        RecyclerView types = o.findViewById(R.id.recyclerView);
        waitFor(() -> types.getAdapter() != null);
        tap(o.findViewById(R.id.tv_affirm));
        assertEquals("请选择要反馈的意见", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Tapping the same type twice unselects it, so sending still asks for a type. The reset
        // ensures the check reads a toast raised after it.
        tap(row(types, 0));
        tap(row(types, 0));
        tap(o.findViewById(R.id.tv_affirm));
        assertEquals("请选择要反馈的意见", ShadowToast.getTextOfLatestToast());
        tap(row(types, 0));
        // After a fresh selection followed by another type, sending gets past the type check and
        // only asks for text. The type finally sent is read back below.
        tap(row(types, 2));
        tap(o.findViewById(R.id.tv_affirm));
        assertEquals("请输入建议内容", ShadowToast.getTextOfLatestToast());
        // Nothing reaches the server until text is given.
        assertTrue(api().getFeedbackList().blockingFirst().getData().isEmpty());
        ((EditText) o.findViewById(R.id.et_content)).setText("入口不好找");
        tap(o.findViewById(R.id.tv_affirm));
        waitFor(o::isFinishing);
        assertEquals("停车场信息有误", api().getFeedbackList().blockingFirst().getData().get(0).getType());
    }

    @Test
    public void theListOpensAWebDetailOrTheReplies() throws Exception {
        MainActivity main = startMain("13900001303");
        api().subFeedback("功能异常", "无法缴费", "/uploads/a.png,/uploads/b.png").blockingFirst();
        api().subFeedback("其他", "建议增加车位", "").blockingFirst();
        server.replyFeedback(1, "已修复");
        // The second feedback's reply carries a page path. That makes its list row show iv_tag and
        // open a web detail, while the first feedback's row opens the replies.
        server.replyFeedback(2, "感谢建议", "/article/1");
        mine(main, R.id.rl_myopinion);
        FeedBackActivity list = expect(FeedBackActivity.class);
        RecyclerView items = list.findViewById(R.id.recyclerView);
        waitFor(() -> items.getAdapter().getItemCount() == 2);
        // The list puts the newest feedback first, so row 0 is the 其他 entry.
        View web = row(items, 0);
        assertEquals("其他 建议增加车位", text(web.findViewById(R.id.tv_title)) + " " + text(web.findViewById(R.id.tv_content)));
        assertTrue(text(web.findViewById(R.id.tv_time)).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(View.VISIBLE, web.findViewById(R.id.iv_tag).getVisibility());
        tap(web);
        FeedbackDetailWebActivity page = expect(FeedbackDetailWebActivity.class);
        // The web detail loads the reply's page path resolved against the server URL.
        assertEquals(server.url() + "/article/1", shadowOf(page.wv).getLastLoadedUrl());

        tap(row(items, 1));
        FeedbackDetailActivity replies = expect(FeedbackDetailActivity.class);
        RecyclerView rows = replies.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // The reply rows are also newest first, so the first feedback is at row 1.
        View first = row(rows, 1);
        assertEquals("功能异常：无法缴费 回复：已修复", text(first.findViewById(R.id.tv_content)) + " " + text(first.findViewById(R.id.tv_reply)));
        RecyclerView pictures = first.findViewById(R.id.imgRecycle);
        // Picture paths are resolved against the server URL. Tapping the second picture opens the
        // viewer at position 1 with the whole list.
        tap(row(pictures, 1).findViewById(R.id.image));
        PhotoViewActivity photo = expect(PhotoViewActivity.class);
        assertEquals(1, photo.getIntent().getIntExtra("position", 0));
        assertEquals(server.url() + "/uploads/b.png", photo.getIntent().getStringArrayListExtra("imgList").get(1));
    }

    @Test
    public void bothListsShowTheirEmptyViewWithoutFeedback() throws Exception {
        login("13900001304");
        RecyclerView list = Robolectric.buildActivity(FeedBackActivity.class).setup().get().findViewById(R.id.recyclerView);
        RecyclerView replies = Robolectric.buildActivity(FeedbackDetailActivity.class).setup().get().findViewById(R.id.recyclerView);
        // With no feedback at all, both screens end on their empty view.
        waitFor(() -> empty(list) && empty(replies));
    }

    @Test
    public void aRecycledReplyRowShowsOnlyItsOwnPictures() throws Exception {
        login("13900001305");
        api().subFeedback("功能异常", "无法缴费", "/uploads/a.png").blockingFirst();
        api().subFeedback("其他", "建议增加车位", "").blockingFirst();
        RecyclerView rows = Robolectric.buildActivity(FeedbackDetailActivity.class).setup().get().findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 2 && !empty(rows));
        // A holder built outside the list is bound first to the row with a picture, then to the
        // row without one. Rebinding must leave the nested picture list with no adapter, so no
        // picture is carried over from the earlier bind.
        RecyclerView.ViewHolder holder = rows.getAdapter().createViewHolder(rows, 0);
        RecyclerView pictures = holder.itemView.findViewById(R.id.imgRecycle);
        rows.getAdapter().bindViewHolder(holder, 1);
        assertEquals(1, pictures.getAdapter().getItemCount());
        rows.getAdapter().bindViewHolder(holder, 0);
        assertNull(pictures.getAdapter());
    }
}
