/*
 * Checks DbUtils against Account rows using the same queries LoginManager makes. The test saves
 * three accounts with different types and login times. It reads the newest by login time, counts
 * types 0 and 1 with an or, updates a row found by uuid in place, then deletes by type.
 */
package com.elvano.android.framework;

import static org.junit.Assert.assertEquals;

import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.db.sqlite.WhereBuilder;
import com.elvano.sdk.gtarcade.module.base.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Stored accounts read back with the queries LoginManager makes. */
@RunWith(RobolectricTestRunner.class)
public class DbUtilsTest {

    private final DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication(), "yz_grarcade.db");

    private Account save(String uuid, int type, long loginTime) throws Exception {
        Account account = new Account();
        account.setUuid(uuid);
        account.setType(type);
        account.setLoginTime(loginTime);
        db.saveOrUpdate(account);
        return account;
    }

    @Test
    public void accountsReadBackByLoginTimeTypeAndUuid() throws Exception {
        save("g", 0, 100);
        Account gta = save("a", 1, 300);
        save("f", 2, 200);
        // With orderBy(..., true) the newest row comes first: of login times 100, 300 and 200, "a"
        // at 300 is found.
        assertEquals("a", db.<Account>findFirst(Selector.from(Account.class).orderBy("login_time", true)).getUuid());
        // Types 1 and 0 match "a" and "g" but not "f" (type 2), giving 2.
        assertEquals(2, db.count(Selector.from(Account.class).where("type", "=", 1).or("type", "=", 0)));

        // a login again: same row, newer time (LoginManager.saveAccountToDb)
        Account found = db.findFirst(Selector.from(Account.class).where("uuid", "=", "g"));
        found.setLoginTime(400);
        // found was read from the table, so saveOrUpdate changes its row instead of adding one,
        // and the count stays 3.
        db.saveOrUpdate(found);
        assertEquals(3, db.findAll(Selector.from(Account.class).orderBy("id", true).limit(100)).size());
        // "g" now has the highest login time (400 against 300 and 200), so it becomes the newest.
        assertEquals("g", db.<Account>findFirst(Selector.from(Account.class).orderBy("login_time", true)).getUuid());

        gta.setType(0); // update as UpgradeManager does; type 0 so the guest delete takes it
        db.update(gta);
        // After gta is changed to type 0, both "g" and "a" have type 0 and are deleted; "f" stays,
        // so no rows of type 0 or 1 are left.
        db.delete(Account.class, WhereBuilder.b("type", "=", 0));
        assertEquals(0, db.count(Selector.from(Account.class).where("type", "=", 1).or("type", "=", 0)));
    }
}
