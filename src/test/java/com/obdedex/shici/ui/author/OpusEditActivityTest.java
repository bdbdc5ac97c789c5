/*
 * Drives the work editor through four flows: publishing a text-only work with a place chosen from
 * a search, editing an existing work's title, refusing a work without a title, and uploading a
 * picked picture. That picture must then show on the author's page, on the work's page and in the
 * full-size photo view. Places for the search come from the PoiSearch.PROPERTY_PLACES system
 * property, which signOut clears after each test. A last test calls AmazonS3Manager.uploadImage
 * directly on a five-megabyte file, without any screen.
 */
package com.obdedex.shici.ui.author;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.poisearch.PoiSearch;
import com.obdedex.shici.Phone;
import com.obdedex.shici.R;
import com.obdedex.shici.remote.AmazonS3Manager;
import com.obdedex.shici.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class OpusEditActivityTest {

    @After
    public void signOut() throws InterruptedException {
        Phone.signOut();
        // Clearing the property keeps one test's places from reaching the next test.
        System.clearProperty(PoiSearch.PROPERTY_PLACES);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void aTextOnlyWorkWithAPlaceShowsOnTheAuthorsPageAndInTheHomeList() throws Exception {
        Phone.server();
        // Places are separated by ';', and each holds a name, address, city, district, latitude
        // and longitude separated by '|'.
        System.setProperty(PoiSearch.PROPERTY_PLACES, "王府井|北京市东城区王府井大街|北京市|东城区|39.9050|116.4080;"
                + "颐和园|北京市海淀区新建宫门路19号|北京市|海淀区|39.9999|116.2755");
        int me = Users.signUpAndIn();
        // Adding the user id makes the title unique, so finding it in the home list shows that
        // this work was published.
        String title = "新作" + me;
        Phone phone = new Phone().start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).settle(1000);
        phone.tap("home_new_opus");
        assertEquals("发布作品", OpusDetailActivityTest.text(phone, "opus_edit_title_tv"));
        phone.type("opus_edit_topic_edt", title);
        phone.type("opus_edit_content_edt", "春风又绿江南岸");

        // The place list opens with one result. Searching "颐和" and pressing enter lists 颐和园, and
        // tapping that row puts it in the location field.
        phone.tap("opus_edit_location_tv").settle(500);
        assertEquals(1, ((RecyclerView) phone.view("select_location_result_rv")).getAdapter().getItemCount());
        phone.type("select_location_search_input", "颐和");
        phone.enter("select_location_search_input");
        assertEquals("颐和园", OpusDetailActivityTest.text(phone, "opus_location_item_title"));
        phone.row("select_location_result_rv", 0);
        assertEquals("颐和园", OpusDetailActivityTest.text(phone, "opus_edit_location_tv"));

        // Publishing shows the success toast and returns to MainActivity. The works tab is then
        // searched in the phone.screen text, where each view appears as "id: text".
        phone.tap("opus_edit_publish_tv").settle(1000);
        assertEquals(string(R.string.opus_edit_publish_success), toast());
        assertTrue(phone.top() instanceof MainActivity);
        phone.tap("home_opus_tab_being").settle(1000);
        assertTrue(phone.screen().contains("home_opus_item_topic: " + title));

        phone = AuthorHomepageActivityTest.openHomepage(me);
        assertEquals(title, OpusDetailActivityTest.text(phone, "opus_item_topic"));
        assertEquals("颐和园", OpusDetailActivityTest.text(phone, "opus_item_location"));
    }

    @Test
    public void theOwnerEditsAWorkFromItsPage() throws Exception {
        Phone.server();
        String work = Users.publish(Users.signUpAndIn(), "旧题");
        Phone phone = OpusDetailActivityTest.openWork(work);
        phone.tap("opus_detail_edit").settle(500);
        // From the work's page the editor opens titled "编辑作品" with the old title filled in. Saving
        // shows the update toast, and reopening the work shows the new title.
        assertEquals("编辑作品", OpusDetailActivityTest.text(phone, "opus_edit_title_tv"));
        assertEquals("旧题", OpusDetailActivityTest.text(phone, "opus_edit_topic_edt"));
        phone.type("opus_edit_topic_edt", "新题");
        phone.tap("opus_edit_publish_tv").settle(1000);
        assertEquals(string(R.string.opus_edit_update_success), toast());

        phone = OpusDetailActivityTest.openWork(work);
        assertEquals("新题", OpusDetailActivityTest.text(phone, "opus_detail_topic"));
    }

    /** Whether the image view shows a picture of this colour (as Glide loads it from the server's stand-in), not the default one. */
    private static boolean showsPicture(Phone phone, String id, int colour) {
        // Compares the top-left pixel of the shown bitmap with the colour decoded from the picked
        // file. Any drawable that is not a BitmapDrawable counts as no picture.
        Drawable shown = ((ImageView) phone.view(id)).getDrawable();
        return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getPixel(0, 0) == colour;
    }

    @Test
    public void aWorkNeedsATitleAndItsPictureGoesUpAndShows() throws Exception {
        Phone.server();
        int me = Users.signUpAndIn();
        Phone phone = AuthorHomepageActivityTest.openHomepage(me);
        phone.tap("author_homepage_add_iv");
        phone.type("opus_edit_content_edt", "无题");
        phone.tap("opus_edit_publish_tv");
        // Content alone is refused with the opus_edit_topic_empty toast.
        assertEquals(string(R.string.opus_edit_topic_empty), toast());

        phone.type("opus_edit_topic_edt", "有图");
        phone.tap("opus_image_item_image");
        // The picked picture is a JPEG copied from the test resources into the cache directory.
        // Its top-left pixel colour is what each image view must show later.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        Files.copy(getClass().getResourceAsStream("/poetryserver/ArticleImage/a2_1.jpg"), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        byte[] jpeg = Files.readAllBytes(picture.toPath());
        int colour = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getPixel(0, 0);
        // Delivers the file's Uri as an OK result to the chooser that the image tap opened, as if
        // the user had picked it. The image list then has two items.
        shadowOf(phone.top()).receiveResult(new Intent(Intent.ACTION_CHOOSER), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        phone.settle(300);
        assertEquals(2, ((RecyclerView) phone.view("opus_edit_image_rv")).getAdapter().getItemCount());
        phone.tap("opus_edit_publish_tv").settle(1000);
        assertEquals(string(R.string.opus_edit_publish_success), toast());

        Phone page = AuthorHomepageActivityTest.openHomepage(me);
        // Glide loads images off the main thread, so each check polls until the picture appears.
        // It checks the work row on the homepage, then the work's page after tapping the row, then
        // the photo view after tapping the image.
        page.until(() -> showsPicture(page, "opus_item_image1", colour));
        page.tap("opus_item_layout").settle(1000);
        page.until(() -> showsPicture(page, "opus_detail_image1", colour));
        page.tap("opus_detail_image1");
        page.until(() -> showsPicture(page, "opus_photo_view", colour));
    }

    @Test
    public void picturesOfFiveMegabytesOrMoreAreRefused() throws Exception {
        File big = File.createTempFile("big", ".jpg");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // setLength gives a file of exactly 5 * 1024 * 1024 = 5242880 bytes without writing
            // its content.
            f.setLength(5 * 1024 * 1024);
        }
        AmazonS3Manager s3 = new AmazonS3Manager();
        // Before setAwsData the upload returns RESULT_ERROR. Once keys are set, the same file
        // returns RESULT_IMAGE_LIMIT, so a file of exactly five megabytes is refused for its size.
        assertEquals(AmazonS3Manager.RESULT_ERROR, s3.uploadImage(big, "ArticleImage/big.jpg"));
        s3.setAwsData("id", "secret");
        assertEquals(AmazonS3Manager.RESULT_IMAGE_LIMIT, s3.uploadImage(big, "ArticleImage/big.jpg"));
        big.delete();
    }
}
