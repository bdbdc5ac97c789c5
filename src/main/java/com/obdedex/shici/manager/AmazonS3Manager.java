/*
 * Uploads a local image to Amazon S3 and maps each TARGET to a bucket name and its website URL.
 * Callers get the shared instance from getInstance, store a key pair with setAwsData, then call
 * uploadFile; with no stored credentials uploadFile returns RESULT_ERROR. uploadFile compresses
 * the image into the disk cache and uses the original file if no compressed file appears. It
 * rejects files above the size limit and sends the rest through a client that createS3 builds for
 * the China North region. Bucket lookups are static and need no instance.
 */
package com.obdedex.shici.manager;

import android.content.Context;
import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.obdedex.shici.GApp;
import com.obdedex.shici.remote.AmazonS3Manager.TARGET;
import com.obdedex.shici.ui.MainActivity;
import com.obdedex.shici.Item.FileUtil;

import java.io.File;
import java.util.HashMap;

public class AmazonS3Manager {

    private static final String TAG = "AmazonS3Manager";

    private static final String PIC_BUCKET = "linda-trades-archive-1-yuli";
    private static final String UPLOAD_BUCKET = "scuploadfile";
    private static final int MEGA_SIZE = 1024 * 1024;
    private static final int FILE_LMT = 3;

    /**
     * Filled once in the static block with the TARGET values TW, US and ZH; getImgUrl and
     * getImgBucket read only these entries.
     */
    private static final HashMap<TARGET, S3Info> IMG_URLS = new HashMap<>();
	
    private static final Region REGION_US = Region.getRegion(Regions.US_EAST_1);
    private static final Region REGION_CN = Region.getRegion(Regions.CN_NORTH_1);

    /**
     * Stays null until setAwsData receives two non-null strings; createS3 builds every client from
     * it.
     */
    private AWSCredentials mAWSCredentials;

    /**
     * Result codes of uploadFile: RESULT_FAILED for an oversized file or a failed put,
     * RESULT_ERROR when no credentials are stored or no client could be built.
     */
    public static final int RESULT_FAILED = -1;
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_ERROR = -2;

    private static AmazonS3Manager sInstance;

    public static String getImgUrl(TARGET targetEnv) {
        return IMG_URLS.get(targetEnv).getHtmlUrl();
    }

    public static String getImgBucket(TARGET targetEnv) {
        return IMG_URLS.get(targetEnv).getBucket();
    }

    private static class S3Info {
        private final String bucket;
        S3Info(String bucket) {
            this.bucket = bucket;
        }
        private String getBucket() { return this.bucket; }
        private String getHtmlUrl() {
            // The host suffix is chosen from GApp's useCnS3 flag on each call, so the same bucket
            // can yield either the China website host or the us-west-2 one.
            return "http://" + bucket + (GApp.getInstance().useCnS3() ? ".s3-website.cn-north-1.amazonaws.com.cn/" : ".s3-website-us-west-2.amazonaws.com/");
        }
    }

    static {
        IMG_URLS.put(TARGET.TW , new S3Info("linda-tw"));
        IMG_URLS.put(TARGET.US, new S3Info("linda-us"));
        IMG_URLS.put(TARGET.ZH , new S3Info("linda-zh"));
    }

    /**
     * Lazily creates the single instance on first call; the credentials it holds are shared by
     * every caller.
     */
    public static AmazonS3Manager getInstance() {
        if (sInstance == null) {
            sInstance = new AmazonS3Manager();
        }
        return sInstance;
    }

    private class S3AWSCredentials implements AWSCredentials {

        private String accessKeyId;
        private String secretKey;

        S3AWSCredentials(String accessKeyId, String secretKey) {
            this.accessKeyId = accessKeyId;
            this.secretKey = secretKey;
        }

        @Override
        public String getAWSAccessKeyId() {
            return accessKeyId;
        }

        @Override
        public String getAWSSecretKey() {
            return secretKey;
        }
    }

    /**
     * A null key or secret leaves any earlier credentials in place rather than clearing them.
     */
    public void setAwsData(String accessKeyId, String secretKey) {
        if (accessKeyId != null && secretKey != null) {
            mAWSCredentials = new S3AWSCredentials(accessKeyId, secretKey);
        }
    }

    public int uploadFile(Context context, String keyName, File file) {
        if (mAWSCredentials == null) {
            return RESULT_ERROR;
        }
        String compressedFile = FileUtil.compressImage(file.getPath(),FileUtil.getDiskCacheDir(context) + "/" + MainActivity.m_uId + ".jpg", 30);
        // The returned path is checked on disk below; if nothing exists there, the original file
        // is uploaded uncompressed.
        File compressFile = new File(compressedFile);
        if (!compressFile.exists())
            compressFile = file;
        // Integer division truncates the size to whole mebibytes, so the limit of 3 rejects only
        // files of 4 MiB or more: 3.9 MiB gives 3 and passes, 4 MiB gives 4 and fails.
        long fileSize = compressFile.length() / MEGA_SIZE;
        if (fileSize > FILE_LMT) {
            Log.w(TAG, "Uploading a new file " + keyName + " size too big "
                    + fileSize + " rejected");
            return RESULT_FAILED;
        } else {
            try {
                AmazonS3 s3 = createS3();
                if (s3 == null) {
                    return RESULT_ERROR;
                } else {
                    String bucketName = "shitianxiahd";
                    Log.i(TAG, "bucketName is:" + bucketName + ", " + keyName + ", " + compressFile.getAbsolutePath());
                    // The object is stored under keyName with a public-read canned ACL in a fixed
                    // bucket that does not depend on TARGET; any exception thrown here, service or
                    // client, becomes RESULT_FAILED.
                    s3.putObject(new PutObjectRequest(bucketName, keyName,
                            compressFile).withCannedAcl(CannedAccessControlList.PublicRead));
                    return RESULT_SUCCESS;
                }
            } catch (Exception e) {
                Log.w(TAG, "failed upload file AmazonS3Manager AmazonServiceException " + e);
                return RESULT_FAILED;
            }
        }
    }

    /**
     * Returns null instead of throwing when building the client or setting its region fails, and
     * uploadFile turns that into RESULT_ERROR. The endpoint is set from the region's S3 service
     * endpoint, so requests go to the China host that matches the region.
     */
    private AmazonS3 createS3() {
        try {
            AmazonS3 s3 = new AmazonS3Client(mAWSCredentials);
            Region region = REGION_CN;
            s3.setRegion(region);
            s3.setEndpoint(region.getServiceEndpoint("s3"));
            return s3;
        } catch (AmazonServiceException e) {
            System.out.println("AmazonS3Manager AmazonServiceException " + e);
            Log.w(TAG, "AmazonS3Manager AmazonServiceException " + e);
        } catch (AmazonClientException e) {
            System.out.println("AmazonS3Manager AmazonClientException " + e);
            Log.w(TAG, "AmazonS3Manager AmazonClientException " + e);
        } catch (Exception e) {
            e.printStackTrace();
            Log.w(TAG, "AmazonS3Manager Exception " + e);
        }
        return null;
    }
}
