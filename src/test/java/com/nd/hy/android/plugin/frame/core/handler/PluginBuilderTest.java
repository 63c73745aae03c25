/*
 * Parses small plugin XML documents with PluginParser and passes the entries to PluginBuilder. The
 * first test checks what an entry keeps and which entries yield no plugin at build time. The
 * second test checks which inputs make parsing fail with IOException. App is a minimal
 * IPluginApplication that supplies only the context.
 */
package com.nd.hy.android.plugin.frame.core.handler;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.plugin.frame.IPluginApplication;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.hy.android.plugin.frame.core.delegate.DialogPluginTransaction;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Plugin files: what is read from each entry, and which entries become plugins. */
@RunWith(RobolectricTestRunner.class)
public class PluginBuilderTest {

    /**
     * A class that resolves in the test build, used for every entry expected to become a plugin.
     */
    private static final String TOOL_BAR = "com.nd.hy.android.reader.plugins.bar.ToolBarPlugin";

    private final Context context = RuntimeEnvironment.getApplication();

    private List<PluginEntry> parse(String plugins) throws IOException {
        // Wraps the given plugin elements in the root element and encodes them as UTF-8 bytes.
        String xml = "<plugins>" + plugins + "</plugins>";
        return new PluginParser(context).parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void disabledAndUnknownEntriesBuildNoPluginAndDialogsGetTheirTransaction() throws Exception {
        List<PluginEntry> entries = parse(
                "<plugin id='a' class='" + TOOL_BAR + "' layout='@layout/reader_note' visible='true'/>"
                        + "<plugin id='b' class='" + TOOL_BAR + "' enable='false'/>"
                        + "<plugin id='c' class='no.such.Plugin'/>"
                        + "<plugin id='d' class='" + TOOL_BAR + "' type='dialog'/>");
        // The layout attribute '@layout/reader_note' is stored as the resource id that
        // getIdentifier finds for that name.
        assertEquals(context.getResources().getIdentifier("reader_note", "layout", context.getPackageName()),
                entries.get(0).layout);
        assertTrue(entries.get(0).visible);

        List<Plugin> plugins = new PluginBuilder(new PluginContext(new App()), null).build(entries);
        // Of the four entries, b (enable='false') and c (class not found) build nothing, leaving a
        // and d in file order.
        assertEquals(2, plugins.size());
        assertEquals("a", plugins.get(0).getId());
        // An entry without a type gets no transaction, while type='dialog' gets a
        // DialogPluginTransaction.
        assertNull(plugins.get(0).getTransaction());
        assertTrue(plugins.get(1).getTransaction() instanceof DialogPluginTransaction);
    }

    @Test
    public void anUnknownLayoutOrAMissingClassIsRefused() {
        // An unresolvable layout name and a missing class attribute are both rejected while
        // parsing, before any build.
        for (String bad : new String[]{"<plugin id='a' class='" + TOOL_BAR + "' layout='@layout/no_such_layout'/>",
                "<plugin id='a'/>"}) {
            try {
                parse(bad);
                // Reached only if parsing succeeds; the message is the offending XML.
                fail(bad);
            } catch (IOException expected) {
            }
        }
    }

    /**
     * The manager getters return null, and building the entries above still succeeds without them.
     */
    private class App extends IPluginApplication {
        @Override public Context getContext() { return context; }
        @Override public PluginManager getPluginManager() { return null; }
        @Override public FragmentManager getFragmentManager() { return null; }
        @Override public void finish() { }
        @Override public String getAppId() { return "test"; }
        @Override public boolean isFullScreen() { return false; }
        @Override public void setFullScreen(boolean fullScreen) { }
    }
}
