package com.obtaren.easdk;

import java.util.List;

/** Answer to getBanner: which of the asked location ids have a banner to show now (may be empty). */
public interface ObtarenEaBannerListener {
    /**
     * Ids keep the order they were asked in; null ids and ids without a banner are left out.
     */
    void onBannerResult(List<String> locationIds);
}
