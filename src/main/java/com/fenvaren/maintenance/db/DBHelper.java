/*
 * Keeps the app's local greenDAO SQLite store behind one lazily created instance. The first use
 * opens a writable database named by DB_NAME, and every per-table DAO comes from a single shared
 * DaoSession. Callers replace whole tables with incoming lists, flag Bluetooth key rows as changed
 * or clear that flag, and queue binding, unbinding, reset-visit and memory rows. Those queues are
 * then read one row at a time by offset and deleted, and isUploadData reports whether any of them
 * holds a row. Most writes and many reads hold the instance monitor, so delete-then-insert
 * sequences are not interleaved with other locked calls. Several bulk inserts post a ContinueEvent
 * on the default EventBus after writing.
 */
package com.fenvaren.maintenance.db;

import android.database.sqlite.SQLiteDatabase;

import com.fenvaren.maintenance.application.MaintenanceApplocation;
import com.fenvaren.maintenance.bean.AllCardBean;
import com.fenvaren.maintenance.bean.AllCardBeanDao;
import com.fenvaren.maintenance.bean.AudioPathBeanDao;
import com.fenvaren.maintenance.bean.BluetoothBean;
import com.fenvaren.maintenance.bean.BluetoothBeanDao;
import com.fenvaren.maintenance.bean.BundingBean;
import com.fenvaren.maintenance.bean.BundingBeanDao;
import com.fenvaren.maintenance.bean.ComCardBean;
import com.fenvaren.maintenance.bean.ComCardBeanDao;
import com.fenvaren.maintenance.bean.DaoMaster;
import com.fenvaren.maintenance.bean.DaoSession;
import com.fenvaren.maintenance.bean.DevModleBean;
import com.fenvaren.maintenance.bean.DevModleBeanDao;
import com.fenvaren.maintenance.bean.DevSizeBean;
import com.fenvaren.maintenance.bean.DevSizeBeanDao;
import com.fenvaren.maintenance.bean.JournalBean;
import com.fenvaren.maintenance.bean.JournalBeanDao;
import com.fenvaren.maintenance.bean.MemoryBean;
import com.fenvaren.maintenance.bean.MemoryBeanDao;
import com.fenvaren.maintenance.bean.MyManageComBean;
import com.fenvaren.maintenance.bean.MyManageComBeanDao;
import com.fenvaren.maintenance.bean.PositionBean;
import com.fenvaren.maintenance.bean.PositionBeanDao;
import com.fenvaren.maintenance.bean.RestVisitBean;
import com.fenvaren.maintenance.bean.RestVisitBeanDao;
import com.fenvaren.maintenance.bean.TestAudioPathBean;
import com.fenvaren.maintenance.bean.TestAudioPathBeanDao;
import com.fenvaren.maintenance.bean.TestCardBean;
import com.fenvaren.maintenance.bean.TestCardBeanDao;
import com.fenvaren.maintenance.bean.UnBundingBean;
import com.fenvaren.maintenance.bean.UnBundingBeanDao;
import com.fenvaren.maintenance.event.ContinueEvent;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class DBHelper {

    /**
     * Created by the first getInstance call and never reset, so the database stays open for the
     * life of the process.
     */
    private static DBHelper instance;

    /**
     * Shared by all the private DAO getters; the session hands back the same DAO object for an
     * entity on each call.
     */
    private DaoSession _daoSession;

    /**
     * Opened once in the constructor and kept only so the DaoMaster can be built on it.
     */
    private SQLiteDatabase sqLiteDatabase;

    private static final String DB_NAME = "maintenance_db";

    private static final String TAG = "DBHelper";

    private ReentrantLock mReenLock = new ReentrantLock();

    /**
     * Synchronized on the class, so two threads racing here still get one instance. The first
     * caller's thread runs the constructor and pays for opening the database.
     */
    public static synchronized DBHelper getInstance() {
        if (instance == null) {
            instance = new DBHelper();
        }
        return instance;
    }

    /**
     * Forces the constructor to run so the database is opened before the first real query; the
     * returned instance is discarded.
     */
    public static void initial() {
        DBHelper.getInstance();
    }

    private DBHelper() {
        // MaintenanceApplocation.getInstance() must already return the application object, since
        // the open helper is built from it.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(MaintenanceApplocation.getInstance(), DB_NAME, null);
        sqLiteDatabase = helper.getWritableDatabase();
        // The DaoMaster is used only to create the session; later queries go through the session's
        // DAOs.
        DaoMaster daoMaster = new DaoMaster(sqLiteDatabase);
        _daoSession = daoMaster.newSession();

    }

    /**
     * Private accessors that forward to the shared session, so every query in this class uses the
     * same DAO objects.
     */
    private TestCardBeanDao getTestCardBeanDao() {
        return _daoSession.getTestCardBeanDao();
    }

    private ComCardBeanDao getComCardBeanDao() {
        return _daoSession.getComCardBeanDao();
    }

    private AllCardBeanDao getAllCardBeanDao() {
        return _daoSession.getAllCardBeanDao();
    }

    private BluetoothBeanDao getBluetoothBeanDao() {
        return _daoSession.getBluetoothBeanDao();
    }

    private MyManageComBeanDao getMyManageComBeanDao() {
        return _daoSession.getMyManageComBeanDao();
    }

    private JournalBeanDao getJournalBeanDao() {
        return _daoSession.getJournalBeanDao();
    }

    private BundingBeanDao getBundingBeanDao() {
        return _daoSession.getBundingBeanDao();
    }

    private UnBundingBeanDao getUnBundingBeanDao() {
        return _daoSession.getUnBundingBeanDao();
    }

    private RestVisitBeanDao getRestVisitBeanDao() {
        return _daoSession.getRestVisitBeanDao();
    }

    private MemoryBeanDao getMemoryBeanDao() {
        return _daoSession.getMemoryBeanDao();
    }

    private TestAudioPathBeanDao getTestAudioPathBeanDao() {
        return _daoSession.getTestAudioPathBeanDao();
    }

    private AudioPathBeanDao getAudioPathBeanDao() {
        return _daoSession.getAudioPathBeanDao();
    }

    private PositionBeanDao getPositionBeanDao() {
        return _daoSession.getPositionBeanDao();
    }

    private DevModleBeanDao getDevModleBeanDao() {
        return _daoSession.getDevModleBeanDao();
    }

    private DevSizeBeanDao getDevSizeBeanDao() {
        return _daoSession.getDevSizeBeanDao();
    }

    /**
     * Replaces the whole test card table. A null or empty list returns before anything is deleted,
     * so the existing rows stay. Card numbers longer than 8 characters are skipped: from
     * "12345678" and "123456789" only the first is stored.
     */
    public void insertTestCardData(List<TestCardBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        synchronized (this) {
            deleteTestCardData();
            for (TestCardBean testCardBean : list) {
                if (testCardBean.getCard_num().length() > 8) {
                    continue;
                }
                // Each card is written in its own one-element transaction rather than in one
                // batch.
                getTestCardBeanDao().insertInTx(new TestCardBean[]{testCardBean});
            }
        }
    }

    /**
     * Keeps at most one test audio path: the table is cleared before the new row goes in.
     * getTestAudioPath reads back only the row with key 1.
     */
    public void insertTestAudioPath(TestAudioPathBean testAudioPath) {
        if (testAudioPath == null) {
            return;
        }
        synchronized (this) {
            getTestAudioPathBeanDao().deleteAll();
            getTestAudioPathBeanDao().insertInTx(testAudioPath);
        }
    }

    /**
     * Replaces the managed-community table. As in insertTestCardData, a null or empty list leaves
     * the old rows in place.
     */
    public void insertManageComData(List<MyManageComBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        synchronized (this) {
            deleteManageComData();
            getMyManageComBeanDao().insertOrReplaceInTx(list);
        }
    }

    /**
     * Merges rather than replaces: existing rows stay, and rows with the same key are overwritten.
     * Listeners get ContinueEvent code 1 when rows were written and code 4 when the list was null
     * or empty. num is passed through unchanged in both cases.
     */
    public void insertComCardData(List<ComCardBean> list, int num) {
        if (list != null && !list.isEmpty() && list.size() > 0) {
            synchronized (this) {
                getComCardBeanDao().insertOrReplaceInTx(list);
                EventBus.getDefault().post(new ContinueEvent(1, num));
            }
        } else {
            EventBus.getDefault().post(new ContinueEvent(4, num));
        }
    }

    /**
     * Replaces the Bluetooth key table and sets ischange to 0 on every incoming row. Freshly
     * loaded keys are therefore not counted by isNotUploaded until a later Fail update sets the
     * flag to 1.
     */
    public void insertBluetoothKeyData(List<BluetoothBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        synchronized (this) {
            deleteBluetoothKey();
            for (BluetoothBean bluetoothBean : list) {
                bluetoothBean.setIschange(0);
            }
            getBluetoothBeanDao().insertOrReplaceInTx(list);
        }
    }

    /**
     * Single-row variant: other rows are kept and ischange is stored exactly as the caller set it.
     */
    public void insertBluetoothKeyData(BluetoothBean bluetoothBean) {
        if (bluetoothBean == null) {
            return;
        }
        synchronized (this) {
            getBluetoothBeanDao().insertOrReplaceInTx(new BluetoothBean[]{bluetoothBean});
        }
    }

    /**
     * Merges into the all-card table and posts ContinueEvent code 2 with num. Unlike
     * insertComCardData, a null or empty list posts nothing.
     */
    public void insertAllCardData(List<AllCardBean> list, int num) {
        if (list == null || list.isEmpty()) {
            return;
        }
        synchronized (this) {
            getAllCardBeanDao().insertOrReplaceInTx(list);
            EventBus.getDefault().post(new ContinueEvent(2, num));
        }
    }

    /**
     * Stamps every journal row with mac and derives its type from the card number. It then writes
     * all rows in one transaction and posts ContinueEvent code 76.
     */
    public void insertJournalData(List<JournalBean> list, String mac) {
        if (list == null || list.isEmpty()) {
            return;
        }
        synchronized (this) {

            for (JournalBean journalBean : list) {
                journalBean.setMac(mac);
                // Checks run in order and the first match wins. "CCCCCCCC" and "DDDDDDDD" get 1,
                // any number starting with "A" gets 2, and "B" numbers other than "BBBBBBBB" get
                // 3. Numbers starting with "C0" get 5, and everything else, including "BBBBBBBB",
                // gets 4. So "B0001234" gives 3, "C0001234" gives 5 and "C1001234" gives 4. A null
                // card number throws a NullPointerException here.
                if (journalBean.getCardNo().equals("CCCCCCCC")) {
                    journalBean.setType(1);
                } else if (journalBean.getCardNo().equals("DDDDDDDD")) {
                    journalBean.setType(1);
                } else if (journalBean.getCardNo().startsWith("A")) {
                    journalBean.setType(2);
                } else if (journalBean.getCardNo().startsWith("B") && !journalBean.getCardNo().equals("BBBBBBBB")) {
                    journalBean.setType(3);
                } else if (journalBean.getCardNo().startsWith("C0")){
                    journalBean.setType(5);
                } else  {
                    journalBean.setType(4);
                }
            }
            getJournalBeanDao().insertOrReplaceInTx(list);
            EventBus.getDefault().post(new ContinueEvent(76, 0));
        }

    }

    /**
     * Queues one binding row; a row with the same key is overwritten.
     */
    public void insertBundingData(BundingBean bundingBean) {
        if (bundingBean == null) {
            return;
        }
        synchronized (this) {
            getBundingBeanDao().insertOrReplace(bundingBean);
        }
    }

    /**
     * Adds an unbinding row only when no stored row shares its position id or its Bluetooth MAC. A
     * position id of null or -1, and a MAC that is null or empty, take no part in the comparison.
     * Example: with a stored row (posi_id 5, mac "X"), a new row (-1, "Y") is inserted, but (5,
     * "Z") is not.
     */
    public void insertUnBundingData(UnBundingBean unBundingBean) {
        if (unBundingBean == null) {
            return;
        }
        synchronized (this) {
            boolean canInsert = true;
            // Loads every queued row and compares in memory, so the check grows with the size of
            // the queue.
            List<UnBundingBean> unBundingBeen = getUnBundingBeanDao().loadAll();
            for (UnBundingBean stored : unBundingBeen) {
                if (unBundingBean.getPosi_id() != null && unBundingBean.getPosi_id() != -1) {
                    if (unBundingBean.getPosi_id().equals(stored.getPosi_id())) {
                        canInsert = false;
                    }
                }
                if (unBundingBean.getBt_mac() != null && !unBundingBean.getBt_mac().isEmpty()) {
                    if (unBundingBean.getBt_mac().equals(stored.getBt_mac())) {
                        canInsert = false;
                    }
                }
            }
            if (canInsert) {
                getUnBundingBeanDao().insertOrReplace(unBundingBean);
            }
        }
    }

    /**
     * Queues a reset-visit row carrying only the MAC; its other fields keep the bean's defaults.
     */
    public void insertresetOpenDoor(String mac) {
        synchronized (this) {
            RestVisitBean restVisitBean = new RestVisitBean();
            restVisitBean.setBt_mac(mac);
            getRestVisitBeanDao().insertOrReplace(restVisitBean);
        }
    }

    public void insertMemory (MemoryBean memory) {
        synchronized (this) {
            getMemoryBeanDao().insertOrReplace(memory);
        }
    }

    /**
     * These three merge lists into reference tables without clearing them first. To replace a
     * table instead, call deletePositionData, deleteDevSizeAll or deleteDevModleAll before them.
     */
    public void insertPosition(List<PositionBean> positionBeens) {
        synchronized (this) {
            getPositionBeanDao().insertOrReplaceInTx(positionBeens);
        }
    }

    public void insertDevSize(List<DevSizeBean> devSizeBeen) {
        synchronized (this) {
            getDevSizeBeanDao().insertOrReplaceInTx(devSizeBeen);
        }
    }

    public void insertDevModle(List<DevModleBean> devModleBeen) {
        synchronized (this) {
            getDevModleBeanDao().insertOrReplaceInTx(devModleBeen);
        }
    }

    public List<TestCardBean> getTestCardData() {
        return getTestCardBeanDao().loadAll();
    }

    /**
     * Looks up primary key 1 only, so the result is null when the table is empty or the stored row
     * has another key.
     */
    public TestAudioPathBean getTestAudioPath() {
        return getTestAudioPathBeanDao().load(1l);
    }

    public List<MyManageComBean> getManageComData() {
        return getMyManageComBeanDao().loadAll();
    }

    /**
     * com_ID is bound as a parameter on the Id column. unique returns null when nothing matches
     * and throws when more than one row matches.
     */
    public MyManageComBean getManageComDataByComId(String com_ID) {
        WhereCondition whereCondition;
        QueryBuilder queryBuilder = getMyManageComBeanDao().queryBuilder();
        whereCondition = new WhereCondition.StringCondition(MyManageComBeanDao.Properties.Id.columnName + "=?", com_ID);
        return (MyManageComBean) queryBuilder.where(whereCondition).build().forCurrentThread().unique();
    }

    public List<ComCardBean> getComCardData() {
        return getComCardBeanDao().loadAll();
    }

    /**
     * Same single-row lookup as getBleKeyByMac but on the bar code column, and held under the
     * monitor.
     */
    public BluetoothBean getBleMacBybarcode(String barcode) {
        synchronized (this) {
            WhereCondition whereCondition;
            QueryBuilder queryBuilder = getBluetoothBeanDao().queryBuilder();
            whereCondition = new WhereCondition.StringCondition(BluetoothBeanDao.Properties.Bar_code.columnName + "=?", barcode);
            return (BluetoothBean) queryBuilder.where(whereCondition).build().forCurrentThread().unique();
        }
    }

    public BluetoothBean getBleKeyByMac(String macBle) {
        WhereCondition whereCondition;
        QueryBuilder queryBuilder = getBluetoothBeanDao().queryBuilder();
        whereCondition = new WhereCondition.StringCondition(BluetoothBeanDao.Properties.Bluetooth_mac.columnName + "=?", macBle);
        return (BluetoothBean) queryBuilder.where(whereCondition).build().forCurrentThread().unique();
    }

    /**
     * Both columns are compared with strings built from the arguments, so positionId 12 becomes
     * "12"; a row must match both values.
     */
    public BluetoothBean getBleKeyByPosCom(String commulityName, int positionId) {
        QueryBuilder queryBuilder = getBluetoothBeanDao().queryBuilder();
        return (BluetoothBean) queryBuilder.where(queryBuilder.and(BluetoothBeanDao.Properties.Posi_id.eq("" + positionId),
                BluetoothBeanDao.Properties.Community_id.eq("" + commulityName))).build().forCurrentThread().unique();
    }


    /**
     * Counts by loading every Bluetooth row into memory.
     */
    public int getBluetoothBeanSize() {
        synchronized (this) {
            return getBluetoothBeanDao().loadAll().size();
        }
    }

    public List<BluetoothBean> getBluetoothData() {
        synchronized (this) {
            return getBluetoothBeanDao().loadAll();
        }
    }

    /**
     * Pages of 8 test cards: pageIndex 2 skips 16 rows and returns rows 16 to 23, or fewer at the
     * end. No ordering is set, so rows come in the order SQLite returns them.
     */
    public List<TestCardBean> getTestCardData(int pageIndex) {
        return getTestCardBeanDao().queryBuilder().limit(8).offset(8 * pageIndex).build().forCurrentThread().list();
    }

    /**
     * One card by position: pageIndex 0 is the first row, and an index past the end gives null.
     */
    public TestCardBean getTestCardDataOnce(int pageIndex) {
        return getTestCardBeanDao().queryBuilder().limit(1).offset(1 * pageIndex).build().forCurrentThread().unique();
    }

    /**
     * The position id is written into the condition as a quoted literal, so posi_id 7 produces a
     * comparison with '7'. Results are paged by 8 as in getTestCardData(int).
     */
    public List<ComCardBean> getComcardData(long posi_id, int pageIndex) {
        WhereCondition whereCondition;
        QueryBuilder queryBuilder = getComCardBeanDao().queryBuilder();
        whereCondition = new WhereCondition.StringCondition(ComCardBeanDao.Properties.Posi_id.columnName + "= '" + String.valueOf(posi_id) + "'");
        return queryBuilder.where(whereCondition).limit(8).offset(8 * pageIndex).build().forCurrentThread().list();
    }

    /**
     * Same position filter without paging.
     */
    public List<ComCardBean> getComcardData(long posi_id) {
        WhereCondition whereCondition;
        QueryBuilder queryBuilder = getComCardBeanDao().queryBuilder();
        whereCondition = new WhereCondition.StringCondition(ComCardBeanDao.Properties.Posi_id.columnName + "= '" + String.valueOf(posi_id) + "'");
        return queryBuilder.where(whereCondition).build().forCurrentThread().list();

    }

    /**
     * Counts by fetching every matching row.
     */
    public int getComcardDatasize(long posi_id) {
        synchronized (this) {
            WhereCondition whereCondition;
            QueryBuilder queryBuilder = getComCardBeanDao().queryBuilder();
            whereCondition = new WhereCondition.StringCondition(ComCardBeanDao.Properties.Posi_id.columnName + "= '" + String.valueOf(posi_id) + "'");
            return queryBuilder.where(whereCondition).build().forCurrentThread().list().size();

        }
    }

    /**
     * Returns the row at offset pageIndex among rows whose ischange is 1, or null past the end.
     * Callers step pageIndex from 0 up to isNotUploaded() - 1.
     */
    public BluetoothBean getNotUploaded(int pageIndex) {
        WhereCondition whereCondition;
        QueryBuilder queryBuilder = getBluetoothBeanDao().queryBuilder();
        whereCondition = new WhereCondition.StringCondition(BluetoothBeanDao.Properties.Ischange.columnName + "=" + String.valueOf(1));
        return (BluetoothBean) queryBuilder.where(whereCondition).limit(1).offset(1 * pageIndex).build().forCurrentThread().unique();
    }

    /**
     * Counts rows whose ischange is 1; this count feeds isUploadData.
     */
    public int isNotUploaded() {
        synchronized (this) {
            WhereCondition whereCondition;
            QueryBuilder queryBuilder = getBluetoothBeanDao().queryBuilder();
            whereCondition = new WhereCondition.StringCondition(BluetoothBeanDao.Properties.Ischange.columnName + "=" + String.valueOf(1));
            return queryBuilder.where(whereCondition).build().forCurrentThread().list().size();
        }
    }

    /**
     * Single-row pager over queued bindings, using the same offset rule as getTestCardDataOnce.
     */
    public BundingBean getBundingData(int pageIndex) {
        return getBundingBeanDao().queryBuilder().limit(1).offset(1 * pageIndex).build().forCurrentThread().unique();
    }

    public int isBundingData() {
        synchronized (this) {
            return getBundingBeanDao().loadAll().size();
        }
    }

    /**
     * Pages of 20 journal rows: pageIndex 1 returns rows 20 to 39.
     */
    public List<JournalBean> getJournalData(int pageIndex) {
        synchronized (this) {
            return getJournalBeanDao().queryBuilder().limit(20).offset(20 * pageIndex).build().forCurrentThread().list();
        }

    }

    /**
     * Same 20-row paging restricted to one MAC, bound as a parameter.
     */
    public List<JournalBean> getJournalDataByMac(String macBle, int pageIndex) {
        synchronized (this) {
            WhereCondition whereCondition;
            QueryBuilder queryBuilder = getJournalBeanDao().queryBuilder();

            whereCondition = new WhereCondition.StringCondition(JournalBeanDao.Properties.Mac.columnName + "= ?", macBle);
            return queryBuilder.where(whereCondition).limit(20).offset(20 * pageIndex).build().forCurrentThread().list();
        }
    }

    public int isJournalData() {
        synchronized (this) {
            return getJournalBeanDao().loadAll().size();
        }
    }

    /**
     * The getX(pageIndex)/isX pairs from here to isMemory share one pattern. isX counts by loading
     * the whole table. getX returns the row at offset pageIndex, or null past the end.
     */
    public UnBundingBean getUnBundingData(int pageIndex) {
        synchronized (this) {
            return getUnBundingBeanDao().queryBuilder().limit(1).offset(1 * pageIndex).build().forCurrentThread().unique();

        }
    }

    public int isUnBudingData() {
        synchronized (this) {
            return getUnBundingBeanDao().loadAll().size();
        }
    }

    public RestVisitBean getRestVisit(int pageIndex) {
        synchronized (this) {
            return getRestVisitBeanDao().queryBuilder().limit(1).offset(1 * pageIndex).build().forCurrentThread().unique();

        }
    }

    public int isRestVisit() {
        synchronized (this) {
            return getRestVisitBeanDao().loadAll().size();

        }
    }

    public MemoryBean getMemory(int pageIndex) {
        synchronized (this) {
            return getMemoryBeanDao().queryBuilder().limit(1).offset(1 * pageIndex).build().forCurrentThread().unique();

        }
    }

    public int isMemory() {
        synchronized (this) {
            return getMemoryBeanDao().loadAll().size();

        }
    }

    /**
     * True when any queue holds a row: flagged Bluetooth keys, journal, binding, unbinding,
     * reset-visit or memory. Each count takes and releases the monitor separately, so the sum is
     * not one atomic snapshot.
     */
    public boolean isUploadData() {
        if ((isNotUploaded() + isJournalData() + isBundingData() + isUnBudingData() + isRestVisit() + isMemory()) == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Community id is bound as a parameter; no match gives an empty list.
     */
    public List<BluetoothBean> getBluetoothDataBycomid(String comName) {
        QueryBuilder queryBuilder = getBluetoothBeanDao().queryBuilder();
        WhereCondition whereCondition = new WhereCondition.StringCondition(BluetoothBeanDao.Properties.Community_id.columnName + "= ?", comName);
        return queryBuilder.where(whereCondition).build().forCurrentThread().list();
    }

    public BluetoothBean getBluetoothDataByMac(String macBle) {
        QueryBuilder queryBuilder = getBluetoothBeanDao().queryBuilder();
        WhereCondition whereCondition = new WhereCondition.StringCondition(BluetoothBeanDao.Properties.Bluetooth_mac.columnName + "= ?", macBle);
        return (BluetoothBean) queryBuilder.where(whereCondition).build().forCurrentThread().unique();
    }

    public List<PositionBean> getPositionBeanData() {
        synchronized (this) {
            return getPositionBeanDao().loadAll();
        }
    }

    public List<DevModleBean> getDevModleBeanData() {
        synchronized (this) {
            return getDevModleBeanDao().loadAll();
        }
    }

    /**
     * The int key is written into the condition as a quoted literal, so key 3 compares against
     * '3'. The result is null when no row matches.
     */
    public DevModleBean getDevModleByKey(int key) {
        synchronized (this) {
            QueryBuilder queryBuilder = getDevModleBeanDao().queryBuilder();
            WhereCondition condition = new WhereCondition.StringCondition(DevModleBeanDao.Properties.Key.columnName + "= '" + key + "'");
            return (DevModleBean) queryBuilder.where(condition).build().forCurrentThread().unique();
        }
    }

    public List<DevSizeBean> getDevSizeBeanData() {
        synchronized (this) {
            return getDevSizeBeanDao().loadAll();
        }
    }

    /**
     * Same keyed lookup as getDevModleByKey, on the device size table.
     */
    public DevSizeBean getDevSizeByKey(int key) {
        synchronized (this) {
            QueryBuilder queryBuilder = getDevSizeBeanDao().queryBuilder();
            WhereCondition condition = new WhereCondition.StringCondition(DevSizeBeanDao.Properties.Key.columnName + "= '" + key + "'");
            return (DevSizeBean) queryBuilder.where(condition).build().forCurrentThread().unique();
        }
    }

    /**
     * These table-wide deletes take no lock themselves. insertTestCardData, insertManageComData
     * and insertBluetoothKeyData call them while already holding the monitor.
     */
    public void deleteTestCardData() {
        getTestCardBeanDao().deleteAll();
    }

    public void deleteManageComData() {
        getMyManageComBeanDao().deleteAll();
    }

    public void deleteComCardData() {
        getComCardBeanDao().deleteAll();
    }

    public void deleteBluetoothKey() {
        getBluetoothBeanDao().deleteAll();
    }

    public void deleteJournalData() {
        getJournalBeanDao().deleteAll();
    }

    /**
     * Removes only the journal rows for one MAC. The delete runs as SQL without detaching
     * entities, so beans already loaded in the session cache stay there.
     */
    public void deleteJpurnalDataByMac(String mac) {
        synchronized (this) {
            WhereCondition whereCondition;
            QueryBuilder queryBuilder = getJournalBeanDao().queryBuilder();
            whereCondition = new WhereCondition.StringCondition(JournalBeanDao.Properties.Mac.columnName + "= ?", mac);
            queryBuilder.where(whereCondition).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    public void deleteVisitData() {
        synchronized (this) {
            getRestVisitBeanDao().deleteAll();
        }
    }

    public void deleteBundingData(BundingBean bundingBean) {
        if (bundingBean == null) {
            return;
        }
        synchronized (this) {
            getBundingBeanDao().delete(bundingBean);
        }
    }

    /**
     * A non-empty mac takes precedence. posi_id is used only when mac is empty and posi_id is not
     * -1. With neither, nothing is deleted.
     */
    public void delectBundingDataByMac(String mac, int posi_id) {
        synchronized (this) {
            WhereCondition whereCondition;
            QueryBuilder queryBuilder = getBundingBeanDao().queryBuilder();
            String sql = "";
            // values bound to the placeholders in sql
            Object[] args = new Object[0];
            if (!mac.isEmpty()) {
                sql = BundingBeanDao.Properties.Bt_mac.columnName + "= ?";
                args = new Object[]{mac};
            } else {
                if (posi_id != -1) {
                    // This branch writes the value into the SQL and leaves args empty, so the
                    // condition has no placeholder. For example, posi_id 4 compares the column
                    // with '4'.
                    sql = BundingBeanDao.Properties.Posi_id.columnName + "= '" + posi_id + "'";
                } else {
                    return;
                }
            }
            whereCondition = new WhereCondition.StringCondition(sql, args);
            queryBuilder.where(whereCondition).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Uses the same rule as delectBundingDataByMac (non-empty mac first, else posi_id unless it is
     * -1, else no delete) for unbinding rows, but without taking the monitor.
     */
    public void delectUnBundingDataByMac(String mac, int posi_id) {
        QueryBuilder queryBuilder = getUnBundingBeanDao().queryBuilder();
        WhereCondition whereCondition;
        String sql = "";
        // values bound to the placeholders in sql
        Object[] args = new Object[0];
        if (!mac.isEmpty()) {
            sql = UnBundingBeanDao.Properties.Bt_mac.columnName + "= ?";
            args = new Object[]{mac};
        } else {
            if (posi_id != -1) {
                sql = UnBundingBeanDao.Properties.Posi_id.columnName + "= '" + posi_id + "'";
            } else {
                return;
            }
        }
        whereCondition = new WhereCondition.StringCondition(sql, args);
        queryBuilder.where(whereCondition).buildDelete().executeDeleteWithoutDetachingEntities();

    }

    public void delectUnBundingData(UnBundingBean unBundingBean) {
        synchronized (this) {
            getUnBundingBeanDao().delete(unBundingBean);
        }
    }

    public void delectUnBundingData() {
        synchronized (this) {
            getUnBundingBeanDao().deleteAll();
        }
    }

    /**
     * Same mac-then-posi_id rule for Bluetooth key rows, matching the MAC against the
     * bluetooth_mac column.
     */
    public void delectBluebeanDataByMac(String mac, int posi_id) {
        QueryBuilder queryBuilder = getBluetoothBeanDao().queryBuilder();

        String sql = "";
        // values bound to the placeholders in sql
        Object[] args = new Object[0];
        if (!mac.isEmpty()) {
            sql = BluetoothBeanDao.Properties.Bluetooth_mac.columnName + "= ?";
            args = new Object[]{mac};
        } else {
            if (posi_id != -1) {
                sql = BluetoothBeanDao.Properties.Posi_id.columnName + "= '" + posi_id + "'";
            } else {
                return;
            }
        }
        WhereCondition whereCondition = new WhereCondition.StringCondition(sql, args);
        queryBuilder.where(whereCondition).buildDelete().executeDeleteWithoutDetachingEntities();

    }

    public void delectBudingData() {
        synchronized (this) {
            getBundingBeanDao().deleteAll();
        }
    }

    public void delectMemory() {
        synchronized (this) {
            getMemoryBeanDao().deleteAll();
        }
    }

    public void deletePositionData() {
        synchronized (this) {
            getPositionBeanDao().deleteAll();
        }
    }

    public void deleteRestOpenDoor(RestVisitBean restVisitBean) {
        synchronized (this) {
            getRestVisitBeanDao().delete(restVisitBean);
        }
    }

    public void deleteDevSizeAll() {
        synchronized (this) {
            getDevSizeBeanDao().deleteAll();
        }
    }

    public void deleteDevModleAll() {
        synchronized (this) {
            getDevModleBeanDao().deleteAll();
        }
    }

    /**
     * Clears six tables: test cards, managed communities, community cards, Bluetooth keys, journal
     * and positions. All-card, binding, unbinding, reset-visit, memory, audio path and device
     * tables keep their rows.
     */
    public void deleteAllData() {
        deleteTestCardData();
        deleteManageComData();
        deleteComCardData();
        deleteBluetoothKey();
        deleteJournalData();
        deletePositionData();
    }

    /**
     * The lookup runs outside the monitor and only the update is locked. Setting ischange to 1
     * makes the row visible to isNotUploaded and getNotUploaded. A MAC with no stored row is
     * silently ignored.
     */
    public void upBluetoothKeyFail(String macBle, String key) {
        BluetoothBean bluetoothBean = getBleKeyByMac(macBle);
        if (bluetoothBean == null) {
            return;
        }
        bluetoothBean.setIschange(1);
        bluetoothBean.setEffect_key(key);
        synchronized (this) {
            getBluetoothBeanDao().update(bluetoothBean);
        }
    }

    /**
     * Stores the key and clears ischange to 0, taking the row out of the flagged set.
     */
    public void upBluetoothKeySuccess(String macBle, String key) {
        BluetoothBean bluetoothBean = getBleKeyByMac(macBle);
        if (bluetoothBean == null) {
            return;
        }
        bluetoothBean.setIschange(0);
        bluetoothBean.setEffect_key(key);
        synchronized (this) {
            getBluetoothBeanDao().update(bluetoothBean);
        }
    }

    /**
     * Same as upBluetoothKeyFail, but stores the work id instead of the key.
     */
    public void upBluetooyhWorkidFail(String macBle, int key) {
        BluetoothBean bluetoothBean = getBleKeyByMac(macBle);
        if (bluetoothBean == null) {
            return;
        }
        bluetoothBean.setIschange(1);
        bluetoothBean.setEffect_word_id(key);
        synchronized (this) {
            getBluetoothBeanDao().update(bluetoothBean);
        }
    }

    /**
     * Unlike upBluetoothKeySuccess, this method and upBluetoothVerSuccess leave ischange
     * untouched, so a flag set by an earlier Fail call stays set.
     */
    public void upBluetooyhWorkidSuccess(String macBle, int key) {
        BluetoothBean bluetoothBean = getBleKeyByMac(macBle);
        if (bluetoothBean == null) {
            return;
        }
        bluetoothBean.setEffect_word_id(key);
        synchronized (this) {
            getBluetoothBeanDao().update(bluetoothBean);
        }

    }

    /**
     * Stores the version info and flags the row with ischange 1, like the other Fail updates.
     */
    public void upBluetoothVerFail(String macBle, String key) {
        BluetoothBean bluetoothBean = getBleKeyByMac(macBle);
        if (bluetoothBean == null) {
            return;
        }
        bluetoothBean.setIschange(1);
        bluetoothBean.setVer_info(key);
        synchronized (this) {
            getBluetoothBeanDao().update(bluetoothBean);
        }
    }

    public void upBluetoothVerSuccess(String macBle, String key) {
        BluetoothBean bluetoothBean = getBleKeyByMac(macBle);
        if (bluetoothBean == null) {
            return;
        }

        bluetoothBean.setVer_info(key);
        synchronized (this) {
            getBluetoothBeanDao().update(bluetoothBean);
        }
    }

    /**
     * Writes the caller's bean back with ischange cleared. update matches on the primary key, so
     * the bean must carry the key of a stored row.
     */
    public void UpBluetoothdata(BluetoothBean bluetoothBean) {
        if (bluetoothBean == null) {
            return;
        }
        bluetoothBean.setIschange(0);
        synchronized (this) {
            getBluetoothBeanDao().update(bluetoothBean);
        }
    }

    /**
     * Clears the flag on every flagged row with one update per row. The inner synchronized
     * re-enters the monitor this thread already holds, which Java monitors allow.
     */
    public void reBluetoothData() {
        synchronized (this) {
            List<BluetoothBean> bluetoothBeen = getBluetoothBeanDao().loadAll();
            for (BluetoothBean bluetoothBean : bluetoothBeen) {
                if (bluetoothBean.getIschange() == 1) {
                    bluetoothBean.setIschange(0);
                    synchronized (this) {
                        getBluetoothBeanDao().update(bluetoothBean);
                    }
                }
            }
        }

    }
}
