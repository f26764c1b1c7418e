package de.galdaren.foxdox.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import de.foxdox.postbox.R;
import de.galdaren.foxdox.MainApplication;
import de.galdaren.foxdox.folder.choose.ChooseFolderFragment;
import folders.Folder2;
import screens.ScreenHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The folder form and the folder chooser against the API replacement: a name is required, a
 * created folder is stored on the server under its parent and the chooser lists it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, sdk = 35)
public class FolderScreensTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("foxdox.api.url", "http://127.0.0.1:" + server.port() + "/");
    }

    @After
    public void tearDown() {
        System.clearProperty("foxdox.api.url");
        server.stop();
    }

    private static List<String> names(List<Folder2> folders) {
        List<String> names = new ArrayList<>();
        for (Folder2 folder : folders) names.add(folder.getName());
        return names;
    }

    @Test
    public void createdFolderIsStoredUnderItsParentAndListedInTheChooser() throws Exception {
        Folder2 root = new Folder2();
        root.setId("fld-demo-root");
        root.setName("Documents");
        CreateFolderFragment create = CreateFolderFragment.newInstance(root);
        ScreenHost host = ScreenHost.open(create);
        TextView type = host.findViewById(R.id.fragment_create_folder_document_type_input);
        ScreenHost.waitFor(() -> type.getText().length() > 0);

        host.findViewById(R.id.fragment_create_folder_bottom_bar_create_folder).performClick();
        TextInputLayout nameLayout = host.findViewById(R.id.fragment_create_folder_folder_name_input_layout);
        assertEquals(host.getString(R.string.InputRequired), String.valueOf(nameLayout.getError()));
        assertFalse(names(create.client.getFolderList("fld-demo-root").blockingGet()).contains("Warranty"));

        ((TextView) host.findViewById(R.id.fragment_create_folder_folder_name_input)).setText("Warranty");
        ShadowLooper.idleMainLooper();
        host.findViewById(R.id.fragment_create_folder_bottom_bar_create_folder).performClick();
        ScreenHost.waitFor(() -> names(create.client.getFolderList("fld-demo-root").blockingGet()).contains("Warranty"));

        Folder2[] chosen = new Folder2[1];
        ChooseFolderFragment chooser = ChooseFolderFragment.newInstance(folder -> chosen[0] = folder, root, "Choose", 0);
        host.show(chooser);
        ScreenHost.waitFor(() -> {
            ScreenHost.layout(chooser.recyclerView);
            return ScreenHost.texts(chooser.recyclerView).contains("Warranty");
        });
        host.findViewById(R.id.fragment_choose_folder_bottom_bar_choose).performClick();
        assertSame(root, chosen[0]);
    }
}
