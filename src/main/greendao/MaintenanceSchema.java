/*
 * Describes each table as a greenDAO entity on one Schema, then passes the whole schema to
 * DaoGenerator, which writes the entity classes and DAO sources in one pass. No entity declares a
 * relation or index, so each table is read and written on its own by key. Every entity gets a Long
 * primary key named id. Int columns marked notNull become primitive int and the rest become
 * nullable Integer. Run without an argument, it fails at args[0] with
 * ArrayIndexOutOfBoundsException before anything is written.
 */
import org.greenrobot.greendao.generator.DaoGenerator;
import org.greenrobot.greendao.generator.Entity;
import org.greenrobot.greendao.generator.Schema;

/**
 * The local database of db/DBHelper ("maintenance_db"): the 15 greenDAO entities of
 * com.fenvaren.maintenance.bean with their DAOs, DaoMaster and DaoSession, generated at build
 * time into the folder given as the first argument. Property names are the JSON keys, since Gson
 * fills the same classes from the server's answers.
 */
public class MaintenanceSchema {

    public static void main(String[] args) throws Exception {
        // The 1 becomes the generated DaoMaster's schema version. greenDAO creates tables only
        // when the database is first made, so changing an entity on existing installs needs this
        // number raised along with an upgrade path.
        Schema schema = new Schema(1, "com.fenvaren.maintenance.bean");

        Entity bluetooth = schema.addEntity("BluetoothBean");
        bluetooth.addIdProperty();
        bluetooth.addStringProperty("bluetooth_mac");
        bluetooth.addStringProperty("bar_code");
        bluetooth.addStringProperty("posi_id");
        bluetooth.addStringProperty("community_id");
        // notNull makes ischange a primitive int, so a JSON answer without the key leaves it 0
        // rather than null; effect_word_id below has no notNull and stays a nullable Integer.
        bluetooth.addIntProperty("ischange").notNull();
        bluetooth.addStringProperty("effect_key");
        bluetooth.addStringProperty("ver_info");
        bluetooth.addIntProperty("effect_word_id");

        Entity testCard = schema.addEntity("TestCardBean");
        testCard.addIdProperty();
        testCard.addStringProperty("card_num");

        Entity testAudio = schema.addEntity("TestAudioPathBean");
        testAudio.addIdProperty();
        testAudio.addStringProperty("wordid");
        testAudio.addStringProperty("audiopath");
        testAudio.addStringProperty("audioname");

        schema.addEntity("AudioPathBean").addIdProperty();

        Entity manageCom = schema.addEntity("MyManageComBean");
        manageCom.addIdProperty();
        manageCom.addStringProperty("name");

        Entity comCard = schema.addEntity("ComCardBean");
        comCard.addIdProperty();
        comCard.addStringProperty("posi_id");
        comCard.addStringProperty("card_num");

        Entity allCard = schema.addEntity("AllCardBean");
        allCard.addIdProperty();
        allCard.addStringProperty("posi_id");
        allCard.addStringProperty("card_num");

        Entity journal = schema.addEntity("JournalBean");
        journal.addIdProperty();
        journal.addStringProperty("cardNo");
        journal.addStringProperty("time");
        journal.addStringProperty("mac");
        journal.addIntProperty("type").notNull();

        Entity bunding = schema.addEntity("BundingBean");
        bunding.addIdProperty();
        bunding.addStringProperty("name");
        bunding.addStringProperty("bt_key");
        bunding.addStringProperty("com_id");
        bunding.addStringProperty("ids");
        bunding.addStringProperty("lat");
        bunding.addStringProperty("lon");
        bunding.addIntProperty("posi_id").notNull();
        bunding.addStringProperty("remark");
        bunding.addStringProperty("bt_mac");
        bunding.addStringProperty("version");
        bunding.addIntProperty("card_count").notNull();
        bunding.addIntProperty("eq_card_num").notNull();

        Entity unBunding = schema.addEntity("UnBundingBean");
        unBunding.addIdProperty();
        unBunding.addStringProperty("bt_mac");
        unBunding.addIntProperty("posi_id");

        Entity restVisit = schema.addEntity("RestVisitBean");
        // autoincrement adds SQLite AUTOINCREMENT, so ids of deleted rows are never handed out
        // again; with a plain id key, as in the other entities, SQLite may reuse the highest freed
        // id.
        restVisit.addIdProperty().autoincrement();
        restVisit.addStringProperty("bt_mac");

        Entity memory = schema.addEntity("MemoryBean");
        memory.addIdProperty();
        memory.addStringProperty("bt_mac");
        memory.addIntProperty("eq_card_max").notNull();
        memory.addIntProperty("eq_card_num").notNull();
        memory.addIntProperty("eq_log_num").notNull();
        memory.addIntProperty("eq_log_max").notNull();

        Entity position = schema.addEntity("PositionBean");
        position.addIdProperty();
        position.addStringProperty("name");

        // DevModleBean and DevSizeBean get identical key/value columns; adding a name to this
        // array adds another entity of the same shape.
        for (String name : new String[]{"DevModleBean", "DevSizeBean"}) {
            Entity dict = schema.addEntity(name);
            dict.addIdProperty();
            dict.addStringProperty("key");
            dict.addStringProperty("value");
        }

        // Output goes under the folder in args[0], which must already exist, because DaoGenerator
        // refuses to create it.
        new DaoGenerator().generateAll(schema, args[0]);
    }
}
