package com.alrodex.cloudgaming.widget.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The load-more footer of the refresh layout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartRefreshFooterTest {

    @Test
    public void theFooterShowsTheResultOfLoadingMore() {
        Application app = RuntimeEnvironment.getApplication();
        SmartRefreshFooter footer = new SmartRefreshFooter(app);
        footer.onFinish(null, true);
        TextView text = footer.findViewById(R.id.tv_load_more_loading_text);
        assertEquals(app.getString(R.string.load_more_well), text.getText().toString());
    }
}
