/*
 * Helpers for a random team color resource, the app version code and the time since install. The
 * install time is kept as a millisecond timestamp in install.txt inside an NBAShow folder at the
 * external storage root. saveInstall writes it once through writeTxtToFile, which first creates
 * the folder and file via makeFilePath and makeRootDirectory. installTime reads it back through
 * getFileContent and falls back to the package's first install time when the file is empty or
 * unreadable.
 */
package jallemex.com.nbashow.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import jallemex.com.nbashow.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.Random;

public class SystemUtils {

    private static final String filePath = Environment.getExternalStorageDirectory() + "/NBAShow";

    public static int getRandomColor() {
        int[] colors = new int[]{
                R.color.team_color1, R.color.team_color2,
                R.color.team_color3, R.color.team_color4,
                R.color.team_color5, R.color.team_color6,
                R.color.team_color7
        };
        Random random = new Random();
        // Picks one of the seven entries uniformly; the result is a color resource id, not a
        // resolved color value.
        int pos = random.nextInt(colors.length);
        return colors[pos];
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static int getLocalVersion(Context ctx) {
        // Stays 0 when the package lookup fails.
        int localVersion = 0;
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    /**
     * Returns the milliseconds elapsed since the recorded install time as a double: if install.txt
     * holds 1000 and the clock reads 61000, the result is 60000.0. Returns 0 if the package lookup
     * fails.
     */
    public static double installTime(Context ctx) {
        try {
            String installTime = getFileContent(new File(filePath + "/install.txt"));

            long firstTime = 0;

            // A missing file reads as an empty string, which selects the package manager's
            // firstInstallTime.
            if (!TextUtils.isEmpty(installTime)) {
                firstTime = Long.valueOf(installTime);
            } else {
                PackageInfo packageInfo = ctx.getApplicationContext()
                        .getPackageManager()
                        .getPackageInfo(ctx.getPackageName(), 0);
                firstTime = packageInfo.firstInstallTime;
            }
            long lastTime = System.currentTimeMillis();
            double l = lastTime - firstTime;
            return l;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void saveInstall() {
        try {
            File file = new File(filePath + "/install.txt");
            // Writing only when the file is absent keeps the first recorded timestamp across later
            // launches.
            if (!file.exists())
                writeTxtToFile(System.currentTimeMillis() + "", filePath + "/", "install.txt");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * filePath must end with a separator because it is joined directly to fileName. Content is
     * appended after any existing bytes, encoded with the platform default charset.
     */
    public static void writeTxtToFile(String strcontent, String filePath, String fileName) {
        //生成文件夹之后，再生成文件，不然会出错
        makeFilePath(filePath, fileName);

        String strFilePath = filePath + fileName;
        try {
            File file = new File(strFilePath);
            if (!file.exists()) {
                Log.d("TestFile", "Create the file:" + strFilePath);
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Mode rwd writes each content update to the storage device synchronously.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            raf.seek(file.length());
            raf.write(strcontent.getBytes());
            raf.close();
        } catch (Exception e) {
            Log.e("TestFile", "Error on write File:" + e);
        }
    }

    // 生成文件
    public static File makeFilePath(String filePath, String fileName) {
        File file = null;
        makeRootDirectory(filePath);
        try {
            file = new File(filePath + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    // 生成文件夹
    public static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            Log.i("error:", e + "");
        }
    }

    //读取指定txt文件的内容
    public static String getFileContent(File file) {
        String content = "";
        if (!file.isDirectory()) {  //检查此路径名的文件是否是一个目录(文件夹)
            if (file.getName().endsWith("txt")) {//文件格式为txt文件
                try {
                    InputStream instream = new FileInputStream(file);
                    if (instream != null) {
                        InputStreamReader inputreader = new InputStreamReader(instream, "UTF-8");
                        BufferedReader buffreader = new BufferedReader(inputreader);
                        String line = "";
                        //分行读取
                        while ((line = buffreader.readLine()) != null) {
                            content += line;
                        }
                        instream.close();//关闭输入流
                    }
                } catch (FileNotFoundException e) {
                    Log.d("TestFile", "The File doesn't not exist.");
                } catch (IOException e) {
                    Log.d("TestFile", e.getMessage());
                }
            }
        }
        return content;
    }
}
