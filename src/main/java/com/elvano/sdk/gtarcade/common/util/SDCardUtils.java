/*
 * Keeps a guest login record and a list of game usernames in small files on external storage, each
 * stored as one Base64-encoded line of JSON. Every public getter and saver first passes init,
 * which checks API levels and write permission, then resolves a path through getDirPath, which
 * picks either the app-specific external directory or the shared storage root. Readers go through
 * getData, which decodes the file into JSON text for toUser, toGuestAccount or toAccountList.
 * Writers build JSON, encode it and overwrite the file. The static field file is shared: getData
 * points it at the file it reads, and deleteGtaAccount relies on that.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;

import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.User;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDCardUtils {

    /**
     * JSON keys of the stored records; userType is only written for entries in the game-account
     * list.
     */
    private final static String USERNAME = "userName";
    private final static String PASSWORD = "password";
    private final static String USERUUID = "userUuid";
    private final static String USERTYPE = "userType";

    /**
     * Fragments appended to the base directory: the guest file is DIR/guest, or
     * DIR/<package>/guest in the per-package layout, and the game-account list is DIR/temporary.
     */
    private static String DIR = "/gta/cache/temporary";
    private static String FILE_NAME = "/guest";
    private static String GTA_FILE_NAME = "/temporary";
    /**
     * Last directory and file resolved; each call that builds a path overwrites them, so their
     * value depends on the most recent call.
     */
    private static File dir;
    private static File file;

    /**
     * 获取存储的用户信息
     *
     * @param context
     * @return
     */
    public static User getUser(Context context) {
        // Reads the per-package guest file; null when init fails or the file is missing or empty.
        return !init(context) ? null : toUser(getData(context));
    }

    /**
     * 临时存储的账号信息，值保存一个user
     */
    public static Account getNewGuestAccount(Context context) {
        return !init(context) ? null : toGuestAccount(getData(context));
    }

    /**
     * 临时存储的账号信息，值保存一个user
     */
    public static Account getGuestAccount(Context context) {
        // Reads the older guest file directly under DIR, not the per-package one.
        return !init(context) ? null : toGuestAccount(getData(context, false));
    }

    /**
     * 删除临时存储的账号信息
     *
     * @param context
     * @return
     */
    public static boolean deleteGuest(Context context) {
        if (!init(context)) {
            return false;
        }

        if (context != null) {
            file = new File(getFilePath(context));

            // Returns true when the older guest file existed and a delete was issued; false when
            // there was nothing to delete.
            if (file.exists()) {
                file.delete();
                return true;
            }

        }
        return false;
    }

    /**
     * 删除临时存储的账号信息
     *
     * @param context
     * @return
     */
    public static boolean deleteGuestNew(Context context) {
        if (!init(context)) {
            return false;
        }

        if (context != null) {
            // Same as deleteGuest, but for the per-package guest file.
            file = new File(getNewGuestFilePath(context));

            if (file.exists()) {
                file.delete();
                return true;
            }

        }
        return false;
    }

    /**
     * 将帐号保存到sd卡
     *
     * @param context
     * @param userName
     * @return
     */
    public static boolean saveGtaAccount(Context context, String userName) {
        if (!init(context)) {
            return false;
        }
        if (userName == null) {
            return false;
        }

        // Writing requires mounted external storage, even when the path lies in the app-specific
        // directory.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        dir = new File(getDirPath(context));
        if (!dir.exists()) {
            dir.mkdirs();
        }

        file = new File(getGtaFilePath(context));
        // The existing list must be read before the file is deleted below, or it would be lost;
        // this call also points file at the same path.
        List<Account> accounts = getGtaAccount(context);

        if (file.exists()) {
            file.delete();
        }

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //判断输入帐号是否存在
        boolean isExist = false;
        // A username already in the list is not added again; e.g. [a, b] plus b stays [a, b],
        // while plus c becomes [a, b, c].
        if (accounts != null && accounts.size() > 0) {
            for (int i = 0; i < accounts.size(); i++) {
                if (accounts.get(i).getUsername().equals(userName)) {
                    isExist = true;
                }
            }
        }
        // toAccountList returns an empty list rather than null for a missing or empty file, so the
        // first save starts a new one-entry list.
        if (accounts != null && !isExist) {
            Account account = new Account();
            account.setUsername(userName);
            accounts.add(account);
        }

        // The whole list is rewritten on every save as a single JSON array.
        String json = toJSONArray(accounts);
        String data = encode(json);

        if (TextUtils.isEmpty(data)) {
            return false;
        }

        try {
            FileWriter fw = new FileWriter(file);
            fw.write(data);
            fw.flush();
            fw.close();

        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }

        return true;
    }

    /**
     * 到渠道SD卡位置读取游戏帐号
     *
     * @param context
     * @return
     */
    public static List<Account> getGtaAccount(Context context) {
        if (!init(context)) {
            return null;
        }
        // userType 1 selects DIR/temporary; a missing file yields an empty list.
        return toAccountList(getData(context, 1));
    }

    /**
     * 删除游戏帐号
     *
     * @param context
     * @param userName
     * @return
     */
    public static boolean deleteGtaAccount(Context context, String userName) {
        if (!init(context)) {
            return false;
        }

        // Besides loading the list, this sets the shared file field to DIR/temporary, which the
        // delete and rewrite below depend on.
        List<Account> accounts = getGtaAccount(context);
        if (file.exists()) {
            file.delete();
        }

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //判断输入帐号是否存在
        if (accounts != null && accounts.size() > 0) {
            // Only the first matching entry is removed; the break ends the loop right after remove
            // shifts the later indices.
            for (int i = 0; i < accounts.size(); i++) {
                if (accounts.get(i).getUsername().equals(userName)) {
                    accounts.remove(i);
                    break;
                }
            }
        }

        // If no name matched, the unchanged list is written back.
        String json = toJSONArray(accounts);
        String data = encode(json);

        if (TextUtils.isEmpty(data)) {
            return false;
        }

        try {
            FileWriter fw = new FileWriter(file);
            fw.write(data);
            fw.flush();
            fw.close();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 临时存储的账号信息，值保存一个user
     *
     * @param user
     */
    public static boolean saveGuestUser(Context context, User user) {
        GtaLog.debugLog("guestSave guestUsername:" + user.getUsername());
        // Writes to the per-package file by default; user must be non-null because its username is
        // read before the context check.
        return context != null ? guestSave(context, user.getUsername(), user.getPassword(), user.getUuid(), true) : false;
    }

    /**
     * 临时存储的账号信息，值保存一个user, false 保存就得数据
     *
     * @param user
     */
    public static boolean saveGuestUser(Context context, User user, boolean isNewFile) {
        GtaLog.d("guestSave guestUsername:" + user.getUsername());
        return context != null ? guestSave(context, user.getUsername(), user.getPassword(), user.getUuid(), isNewFile) : false;
    }

    /**
     * 临时存储的账号信息，值保存一个user
     *
     * @param account
     */
    public static boolean saveGuestAccount(Context context, Account account) {
        // No uuid is stored, so a later read leaves the account's uuid unset.
        return context != null ? guestSave(context, account.getUsername(), account.getPassword(), null, true) : false;
    }

    public static boolean guestSave(Context context, String username, String password, String uuid, boolean isNewFile) {
        if (!init(context)) {
            return false;
        }
        if (username == null) {
            return false;
        }

        if (password == null) {
            return false;
        }

        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }


        // The same flag chooses both directory and file: DIR/<package>/guest when true, DIR/guest
        // when false.
        if (isNewFile) {
            dir = new File(getNewDirPath(context));
        } else {
            dir = new File(getDirPath(context));
        }


        if (!dir.exists()) {
            dir.mkdirs();
        }

        if (isNewFile) {
            file = new File(getNewGuestFilePath(context));
        } else {
            file = new File(getFilePath(context));
        }

        // Previous content is discarded, so each guest file holds exactly one record.
        if (file.exists()) {
            file.delete();
        }

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // When uuid is null, org.json's put removes the key, so the record then holds only
        // username and password.
        String json = toJson(username, password, uuid);
        String data = encode(json);

        if (TextUtils.isEmpty(data)) {
            return false;
        }

        try {
            FileWriter fw = new FileWriter(file);
            fw.write(data);
            fw.flush();
            fw.close();

            GtaLog.debugLog("guestSave file: " + file);

            return true;
        } catch (IOException e) {
            e.printStackTrace();

            return false;
        }
    }

    /**
     * Skips the permission check below API 23, or when both device and target SDK are API 30 or
     * higher, which is exactly when getDirPath uses the app-specific directory. In every other
     * case WRITE_EXTERNAL_STORAGE must already be granted.
     */
    private static boolean init(Context context) {
        if (context == null) {
            return false;
        }

        //6.0以上需要检查权限；getDirPath的外部私有目录不需要权限
        if (Build.VERSION.SDK_INT < 23 || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.R)) {
            return true;
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        return true;
    }

    private static String encode(String str) {
        // Newlines and spaces are stripped so the payload stays on one line, which getData reads
        // with a single readLine.
        return Base64.encodeToString(str.getBytes(), Base64.DEFAULT).replace("\n", "").replace(" ", "");
    }

    private static String decode(String str) {
        try {
            // If decoding throws, the input string is returned unchanged.
            return new String(Base64.decode(str, Base64.DEFAULT));
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * Defaults: userType 0 reads a guest file, and isNewFile true picks the per-package one.
     */
    private static String getData(Context context) {
        return getData(context, 0);
    }

    private static String getData(Context context, int userType) {
        return getData(context, userType, true);
    }

    private static String getData(Context context, boolean isNewFile) {
        return getData(context, 0, isNewFile);
    }

    private static String getData(Context context, int userType, boolean isNewFile) {
        if (context == null) {
            return null;
        }
        // userType 1 means the game-account list, and any other value reads a guest file; this
        // assignment also updates the shared file field.
        if (userType == 1) {
            file = new File(getGtaFilePath(context));
        } else {
            if (isNewFile) {
                file = new File(getNewGuestFilePath(context));
            } else {
                file = new File(getFilePath(context));
            }
        }

        if (!file.exists() || file.isDirectory()) {
            return null;
        }

        String data = null;
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));

            // Only the first line is read, which matches the single-line encoding.
            data = br.readLine();

            br.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return decode(data);
    }

    /**
     * 数据转换为Json保存
     *
     * @param username
     * @param password
     * @param uuid
     * @return
     */
    private static String toJson(String username, String password, String uuid) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(USERNAME, username);
            obj.put(PASSWORD, password);
            obj.put(USERUUID, uuid);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return obj.toString();
    }

    private static String toJSONArray(List<Account> list) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < list.size(); i++) {
                JSONObject obj = new JSONObject();
                obj.put(USERNAME, list.get(i).getUsername());
                obj.put(USERTYPE, 1);
                jsonArray.put(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return jsonArray.toString();
    }

    /**
     * 将数据转化为User
     *
     * @param data
     * @return
     */
    private static User toUser(String data) {
        // Username and password are parsed separately from uuid, so a record without uuid still
        // yields its credentials; a parse failure leaves fields unset rather than returning null.
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        User user = new User();

        try {
            JSONObject obj = new JSONObject(data);
            user.setUsername(obj.getString(USERNAME));
            user.setPassword(obj.getString(PASSWORD));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONObject obj = new JSONObject(data);
            String uuid = obj.getString(USERUUID);
            user.setUuid(uuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return user;
    }

    /**
     * 将数据转化为账号
     *
     * @param data
     * @return
     */
    private static Account toGuestAccount(String data) {
        // Same two-step parse as toUser, so a missing uuid does not discard the username and
        // password.
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        Account account = new Account();

        try {
            JSONObject obj = new JSONObject(data);
            account.setUsername(obj.getString(USERNAME));
            account.setPassword(obj.getString(PASSWORD));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONObject obj = new JSONObject(data);
            String uuid = obj.getString(USERUUID);
            account.setUuid(uuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return account;
    }

    /**
     * Every entry gets type 1 whatever its stored userType; on a malformed array, the entries
     * parsed so far are returned.
     */
    private static List<Account> toAccountList(String data) {
        List<Account> list = new ArrayList<>();
        if (TextUtils.isEmpty(data)) {
            return list;
        }

        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                Account account = new Account();
                account.setUsername(obj.getString(USERNAME));
                account.setType(1);

                list.add(account);
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return list;
    }

    /**
     * 系统与targetSdkVersion均为11及以上时使用外部私有目录，否则读取sd卡
     *
     * @param context
     * @return
     */
    private static String getDirPath(Context context) {
        // Uses the shared storage root when the target SDK is below API 30, and the app-specific
        // external directory only when both target and device are API 30 or higher. Example:
        // target 30 on an API 29 device falls back to shared storage.
        if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.R) {
            return Environment.getExternalStorageDirectory() + DIR;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return context.getExternalFilesDir(null) + DIR;
            } else {
                return Environment.getExternalStorageDirectory() + DIR;
            }
        }
    }

    private static String getFilePath(Context context) {
        return getDirPath(context) + FILE_NAME;
    }

    private static String getGtaFilePath(Context context) {
        return getDirPath(context) + GTA_FILE_NAME;
    }

    private static String getNewDirPath(Context context) {
        // The package name becomes a subfolder, e.g. DIR/com.example.app, giving each app its own
        // guest file in shared storage.
        return getDirPath(context) + File.separator + context.getPackageName();
    }

    private static String getNewGuestFilePath(Context context) {
        return getNewDirPath(context) + FILE_NAME;
    }
}
