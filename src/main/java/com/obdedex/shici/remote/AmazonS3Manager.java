/*
 * Uploads image files to Amazon S3 through a lazily created shared instance and reports each
 * outcome as an int result code instead of throwing. Callers must first pass credentials to
 * setAwsData; uploadImage returns RESULT_ERROR until they do. uploadImage rejects missing or
 * oversized files, gets a new client from createS3 and puts the file with a public-read ACL.
 * createS3 starts from the China North region endpoint and switches to path-style access when
 * HttpConstants.server gives a different server. Static helpers separately map each TARGET to a
 * bucket name and its website address.
 */
package com.obdedex.shici.remote;

import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.obdedex.shici.constants.HttpConstants;

import java.io.File;
import java.util.HashMap;

/**
 * Amazon S3 manager for uploading files.
 */
public class AmazonS3Manager {
    private static final String TAG = "AmazonS3Manager";
    private static final String PIC_BUCKET = "sample-archive-bucket";
    private static final String UPLOAD_BUCKET = "scuploadfile";

    /**
     * Together with FILE_SIZE_LIMIT this sets the size check in uploadImage: the size is divided
     * down to whole megabytes, rounding down, before comparing.
     */
    private static final int MEGA_SIZE = 1024 * 1024;
    private static final int FILE_SIZE_LIMIT = 5;

    /**
     * Return codes of uploadImage: 0 on success and negative values for each kind of failure.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILED = -1;
    public static final int RESULT_ERROR = -2;
    public static final int RESULT_IMAGE_LIMIT = -3;

    public enum TARGET {
        US, //sample-us
        TW, //sample-tw
        ZH //sample-zh
    }

    /**
     * Holds a bucket name and builds the static website address for that bucket.
     */
    private static class S3Info {
        private final String bucket;

        S3Info(String bucket) {
            this.bucket = bucket;
        }

        private String getBucket() {
            return bucket;
        }

        private String getHtmlUrl() {
            return "http://" + bucket + ".s3-website.cn-north-1.amazonaws.com.cn/";
        }

    }

    /**
     * Filled once in the static block below with one entry for each TARGET value, so lookups for
     * non-null targets always find an entry.
     */
    private static final HashMap<TARGET, S3Info> IMG_URLS = new HashMap<>();

    static {
        IMG_URLS.put(TARGET.TW, new S3Info("sample-tw"));
        IMG_URLS.put(TARGET.US, new S3Info("sample-us"));
        IMG_URLS.put(TARGET.ZH, new S3Info("sample-zh"));
    }

    private static final Region REGION_US = Region.getRegion(Regions.US_EAST_1);
    private static final Region REGION_CN = Region.getRegion(Regions.CN_NORTH_1);

    private static AmazonS3Manager sInstance;

    /**
     * A null target finds no entry, and the getHtmlUrl call then throws a NullPointerException.
     */
    public static String getImgUrl(TARGET target) {
        return IMG_URLS.get(target).getHtmlUrl();
    }

    public static String getImgBucket(TARGET target) {
        return IMG_URLS.get(target).getBucket();
    }

    /**
     * Created on first call and then reused; there is no synchronization around the null check.
     */
    public static AmazonS3Manager getInstance() {
        if (sInstance == null) {
            sInstance = new AmazonS3Manager();
        }
        return sInstance;
    }

    private AWSCredentials mAWSCredentials;

    /**
     * If either argument is null the call does nothing and any earlier credentials stay in place.
     */
    public void setAwsData(String identifier, String secretKey) {
        if (identifier == null || secretKey == null) {
            return;
        }
        mAWSCredentials = new S3AWSCredentials(identifier, secretKey);
    }

    /**
     * Possible results: RESULT_ERROR for missing credentials, a null file or a failed client,
     * RESULT_IMAGE_LIMIT for a large file, RESULT_FAILED if the put throws, and RESULT_SUCCESS
     * otherwise.
     */
    public int uploadImage(File imageFile, String objectePath) {
        if (mAWSCredentials == null || imageFile == null) {
            return RESULT_ERROR;
        }
        // Integer division rounds down: 5,242,879 bytes gives 4 and passes, while 5,242,880 bytes
        // gives 5 and is rejected, so files must be under 5 MiB.
        long fileSizeMb = imageFile.length() / MEGA_SIZE;
        if (fileSizeMb >= FILE_SIZE_LIMIT) {
            Log.w(TAG, "Uploading image " + imageFile.getAbsolutePath() + " error, size too big: " + fileSizeMb + "MB");
            return RESULT_IMAGE_LIMIT;
        }
        try {
            AmazonS3 s3 = createS3();
            if (s3 == null) {
                return RESULT_ERROR;
            }
            Log.i(TAG, imageFile.getAbsolutePath() + "->" + objectePath);
            // The bucket is the literal "poem-images", not one of the per-target buckets in
            // IMG_URLS.
            PutObjectRequest request = new PutObjectRequest("poem-images", objectePath, imageFile);

            // Public-read lets the uploaded object be fetched without credentials, which plain
            // image addresses need.
            request.withCannedAcl(CannedAccessControlList.PublicRead);

            // putObject blocks until the upload ends, so this method has to run off the main
            // thread.
            s3.putObject(request);
        } catch (Exception e) {
            Log.w(TAG, "failed upload file AmazonS3Manager AmazonServiceException " + e);
            return RESULT_FAILED;
        }
        return RESULT_SUCCESS;
    }

    /**
     * Builds a new client on every call from the current credentials; a failure is logged and null
     * is returned, which uploadImage reports as RESULT_ERROR.
     */
    private AmazonS3 createS3() {

        try {
            AmazonS3 s3 = new AmazonS3Client(mAWSCredentials);
            // REGION_US is not used here; every client starts on the China North region and its S3
            // endpoint.
            Region usc = REGION_CN;
            s3.setRegion(usc);
            s3.setEndpoint(usc.getServiceEndpoint("s3"));
            // With the server setting, uploads go to that server, the bucket in the path.
            String server = HttpConstants.server("https://" + usc.getServiceEndpoint("s3") + "/");
            // If the configured server address does not contain the regional S3 endpoint, the
            // client is pointed at that server and uses path-style access.
            if (!server.contains(usc.getServiceEndpoint("s3"))) {
                s3.setEndpoint(server);
                s3.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
            }
            return s3;
        } catch (AmazonServiceException ase) {

            System.out.println("AmazonS3Manager AmazonServiceException " + ase);
            Log.w(TAG, "AmazonS3Manager AmazonServiceException " + ase);

        } catch (AmazonClientException ace) {
            System.out.println("AmazonS3Manager AmazonClientException " + ace);
            Log.w(TAG, "AmazonS3Manager AmazonClientException " + ace);

        } catch (Exception e) {
            e.printStackTrace();
            Log.w(TAG, "AmazonS3Manager Exception " + e);
        }
        return null;
    }

    /**
     * Non-static inner class holding the two values passed to setAwsData and returning them to the
     * SDK.
     */
    private class S3AWSCredentials implements AWSCredentials {
        private String accessKeyId;
        private String secretKey;

        S3AWSCredentials(String identifier, String secretKey) {
            this.accessKeyId = identifier;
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
}
