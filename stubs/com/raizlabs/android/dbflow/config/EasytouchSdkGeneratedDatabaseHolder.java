// Stand-in for the DBFlow-generated database holder of the EA SDK (DBFlow's annotation processor
// is not available): database "ObtarenEAData", version 7, with its six tables.
package com.raizlabs.android.dbflow.config;

import com.obtaren.easdk.db.TableBannerBean_Table;
import com.obtaren.easdk.db.TableDefaultBannerBean_Table;
import com.obtaren.easdk.db.TableDialogAnalyBean_Table;
import com.obtaren.easdk.db.TableDialogBean_Table;
import com.obtaren.easdk.db.TableTriggerEventBean_Table;
import com.obtaren.easdk.db.TableUploadEventBean_Table;

public final class EasytouchSdkGeneratedDatabaseHolder extends DatabaseHolder {
    public EasytouchSdkGeneratedDatabaseHolder() {
        DatabaseDefinition db = new DatabaseDefinition("ObtarenEAData", 7);
        new TableDialogBean_Table(db);
        new TableDialogAnalyBean_Table(db);
        new TableBannerBean_Table(db);
        new TableDefaultBannerBean_Table(db);
        new TableTriggerEventBean_Table(db);
        new TableUploadEventBean_Table(db);
        putDatabase(db);
    }
}
