/*
 * Registers each calibrated camera's anchor image against an image folder and turns each
 * successful registration into an estimate of one shared transform between the registration frame
 * and the calibration frame. It stops as soon as at least five such estimates agree with a
 * residual below 0.6. The farthest-apart pair in that agreeing set then fixes a scale factor, and
 * two scaled transforms are averaged into one result. Every calibrated camera is then registered
 * again and its angular and translation distance from the prediction is logged. The calibration is
 * parsed from a text file by regular expressions, and paths, formats, patterns and log text all
 * come from a string table that the static initializer fills before any method runs.
 */
package app.fisheye;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.Logger;
import org.opencv.core.Mat;
import org.opencv.core.MatOfFloat;
import org.opencv.features2d.DescriptorMatcher;
import org.opencv.features2d.Feature2D;

import geometry.Matrix4;
import unnamed.Checks;
import unnamed.ByteCodec;
import unnamed.AngleConverter;
import unnamed.Log;
import unnamed.Document2;
import unnamed.LogCollector;
import unnamed.Callback;
import unnamed.ImageFormat;
import unnamed.Entity;

public class FisheyeStitcher
  {
    /**
     * Indexed table of 31 strings used as paths, format patterns, regular expressions and log
     * fragments; it is filled once in the static initializer.
     */
    private static final String[] strings;

    static {
      // Decodes the string table: each length-prefixed segment is XOR-ed with the pass key and a 7-entry table
      final String[] result = new String[31];
      int index = 0;
      String encoded = "";
      int encodedLength = "".length();
      // Length of the first segment; each later segment's length is read from the character just
      // before it.
      char chunkSize = '\u0013';
      int pos = -1;
      // Pass key for the first pass; the second pass switches to 18.
      int key = 42;
      boolean lastPart = false;
      while (true) {
        // Pre-increment skips the length-prefix character, so the substring starts on the
        // segment's first payload character.
        pos++;
        final String chunk = encoded.substring(pos, pos + chunkSize);

        // decode current chunk
        final char[] chars = chunk.toCharArray();
        for (int charPos = 0; charPos < chars.length; charPos++) {
          int xorByte;
          switch (charPos % 7) {
            case 0: xorByte = 83; break;
            case 1: xorByte = 104; break;
            case 2: xorByte = 53; break;
            case 3: xorByte = 66; break;
            case 4: xorByte = 72; break;
            case 5: xorByte = 82; break;
            default: xorByte = 86; break;
          }
          // Each character is XOR-ed with the pass key combined with the table entry chosen by its
          // position modulo 7, so the mask repeats every seven characters.
          chars[charPos] = (char)(chars[charPos] ^ (key ^ xorByte));
        }
        result[index++] = new String(chars).intern();

        pos += chunkSize;
        if (pos < encodedLength) {
          chunkSize = encoded.charAt(pos);
          continue;
        }
        // Exactly two passes run; after the second, the table is complete.
        if (lastPart) {
          break;
        }
        encoded = "";
        encodedLength = "".length();
        chunkSize = 'P';
        pos = -1;
        key = 18;
        lastPart = true;
      }
      strings = result;
    }

    public static void runStitching()
      {
        ByteCodec.init();
        final Path intrinsicsPath = Paths.get(FisheyeStitcher.strings[15]);
        Map<Integer, CameraCalibration> calibration = loadCalibration(intrinsicsPath);
        // loadCalibration returns null when the file cannot be read, so both a read failure and an
        // empty calibration end the run without output.
        if (Checks.isNullOrEmpty(calibration)) {
            return;
        }
        final List<Integer> pool = new ArrayList<>(calibration.keySet());
        // The fixed seed makes the shuffled order, and so which cameras reach the consistent set
        // first, identical on every run.
        Collections.shuffle(pool, new Random(0L));

        String[] strings = FisheyeStitcher.strings;
        Path imageFolder = Paths.get(strings[4]);
        String calibAnchorPre = strings[26];
        Path calibAnchorPath = Paths.get(strings[20]);
        // The result is a format string; String.format puts the camera key into it when each
        // anchor image is loaded.
        String calibAnchorPostfix = new StringBuilder(strings[6]).append(ImageFormat.JPG.extension()).toString();
        MatOfFloat distortionCoefficients1 = new MatOfFloat(new float[]{0.054477718f, 0.023057126f, -0.021910382f, 0.0056422194f});
        // OpenCV type 5 is a single-channel 32-bit float matrix, filled row-major with focal
        // length 847 and principal point (959.5, 719.5).
        Mat intrinsicsMat = new Mat(3, 3, 5);
        intrinsicsMat.put(0, 0, new float[]{847.0f, 0.0f, 959.5f, 0.0f, 847.0f, 719.5f, 0.0f, 0.0f, 1.0f});
        CameraModel imageSystem1 = new CameraModel(intrinsicsMat, distortionCoefficients1, LensModel.FISHEYE);
        int[] indices = new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18};
        float[] scalesForFeatureExtraction = {1, 2, 4};
        FeatureType slamFeatureType = FeatureType.SIFT;
        Feature2D featureExtractor = PoseRegistration.createDetector(slamFeatureType);
        DescriptorMatcher matcher = PoseRegistration.createMatcher(slamFeatureType);
        List<CameraPose> images1 = new ArrayList<>();
        List<CameraPose> images2 = new ArrayList<>();

        // Stays null unless a consistent set is found, and the loop exits as soon as one is found.
        Set<Integer> validModel1 = null;
        for (int cam : pool) {
            CameraPose result1 = PoseRegistration.register(imageFolder, calibAnchorPre, indices, featureExtractor
                    , matcher, PoseRegistration.loadImage(calibAnchorPath, String.format(calibAnchorPostfix, cam), cam)
                    , imageSystem1, scalesForFeatureExtraction);
            Path outFile = imageFolder.resolve(String.format(strings[1], result1.getId()));

            Document2 doc1 = new Document2(outFile);
            doc1.load((LogCollector) null, (Entity) null, (Callback) null);

            // check inliers
            if (result1.isValid(5, -1.0))
            {
                Matrix4 o1_model1 = result1.toMatrix();
                // Composes the document's stored transform with the inverse of the registered
                // pose.
                Matrix4 o1_model1_aligned = AngleConverter.multiply(new Matrix4[]{doc1.getTransform(), AngleConverter.invert(o1_model1)});
                Matrix4 up2_model1 = new CameraPose(calibration.get(cam).getExtrinsics()).toMatrix();
                // Also removing the camera's calibrated extrinsics should leave the same transform
                // for every camera, which is why consistency is tested on images2.
                Matrix4 o2_model1_aligned = AngleConverter.multiply(new Matrix4[]{o1_model1_aligned, AngleConverter.invert(up2_model1)});
                Logger logger = Log.logger;
                logger.info(new StringBuilder(strings[7]).append(cam).append(strings[11]).append(result1.getId()).append(strings[24]).append(result1.getQuality()).append(strings[18]).append(o2_model1_aligned.toString()).toString());

                // add to pose aggregation lists
                CameraPose aligned1 = new CameraPose(o1_model1_aligned);
                // The calibration key is used as the id, not the registration id, so the inlier
                // ids returned by selectConsistent match the ids filtered later.
                aligned1.setId(cam);
                aligned1.setQuality(result1.getQuality());
                CameraPose aligned2 = new CameraPose(o2_model1_aligned);
                aligned2.setId(cam);
                aligned2.setQuality(result1.getQuality());
                images1.add(aligned1);
                images2.add(aligned2);
            }
            else
            {
                Log.logger.info(new StringBuilder(strings[27]).append(cam).append(strings[3]).toString());
            }

            // At least five estimates are needed before testing, and every new valid registration
            // re-tests the whole list.
            if (images2.size() < 5) {
                continue;
            }
            ConsistentPoses out = PoseRegistration.selectConsistent(images2, 5);
            Log.logger.info(new StringBuilder(strings[30]).append(out.residual).toString());
            if (out.residual < 0.6) {
                validModel1 = out.inliers;
                break;
            }
        }

        if (validModel1 == null) {
            Log.logger.error("No consistent set of camera registrations");
            return;
        }

        // keep only the registrations of the consistent set
        List<CameraPose> selected1 = new ArrayList<>();
        List<CameraPose> selected2 = new ArrayList<>();
        // images1 and images2 are parallel lists, since each valid camera adds to both, so one
        // index refers to the same camera in each.
        for (int i = 0; i < images2.size(); i++) {
            if (validModel1.contains(images2.get(i).getId())) {
                selected1.add(images1.get(i));
                selected2.add(images2.get(i));
            }
        }

        // aggregate poses for model 1
        int[] maxPair = PoseRegistration.maxDistancePair(selected2);
        int cam1 = selected2.get(maxPair[0]).getId();
        int cam2 = selected2.get(maxPair[1]).getId();
        CameraPose pose1_cam1 = selected1.get(maxPair[0]);
        CameraPose pose1_cam2 = selected1.get(maxPair[1]);
        CameraPose ex_mod2_cam1 = new CameraPose(calibration.get(cam1).getExtrinsics());
        CameraPose ex_mod2_cam2 = new CameraPose(calibration.get(cam2).getExtrinsics());
        final double model2Dist = PoseRegistration.distance(ex_mod2_cam1, ex_mod2_cam2, -1);
        final double model1Dist = PoseRegistration.distance(pose1_cam1, pose1_cam2, -1);
        // Ratio of the pair's distance in the registration frame to its distance in the
        // calibration frame; for example 2.0 against 0.5 gives a scale of 4.
        final double scale = model1Dist / model2Dist;
        Matrix4 poseScaler = new Matrix4(new double[]{scale, 0, 0, 0
                , 0, scale, 0, 0
                , 0, 0, scale, 0
                , 0, 0, 0, 1});

        // compute target camera poses
        Matrix4 ex_mod2_cam1_mat = ex_mod2_cam1.toMatrix();
        Matrix4 ex_mod2_cam2_mat = ex_mod2_cam2.toMatrix();
        // Each camera of the pair gives its own estimate as registered pose, then scaler, then
        // inverted extrinsics, and the two estimates are averaged below.
        Matrix4 pose1 = AngleConverter.multiply(new Matrix4[]{pose1_cam1.toMatrix(), poseScaler, AngleConverter.invert(ex_mod2_cam1_mat)});
        Matrix4 pose2 = AngleConverter.multiply(new Matrix4[]{pose1_cam2.toMatrix(), poseScaler, AngleConverter.invert(ex_mod2_cam2_mat)});
        Matrix4 pose_res = CameraPose.average(pose1, pose2);

        CameraPose extOne_pose1 = new CameraPose(pose1);
        CameraPose extOne_pose2 = new CameraPose(pose2);
        CameraPose extOne_pose = new CameraPose(pose_res);

        Log.logger.info(new StringBuilder(strings[10]).append(cam1).append(strings[28]).append(extOne_pose1.describe()).toString());
        Log.logger.info(new StringBuilder(strings[5]).append(cam2).append(strings[23]).append(extOne_pose2.describe()).toString());
        Log.logger.info(new StringBuilder(strings[29]).append(extOne_pose.describe()).toString());

        // compare the registration of every camera with the averaged pose
        Iterator<Integer> itr = calibration.keySet().iterator();
        while (itr.hasNext())
        {
            int cam = itr.next();
            CameraPose result = PoseRegistration.register(imageFolder, calibAnchorPre, indices, featureExtractor, matcher
                    , PoseRegistration.loadImage(calibAnchorPath, String.format(calibAnchorPostfix, cam), cam)
                    , imageSystem1, scalesForFeatureExtraction);
            Path outFile = imageFolder.resolve(String.format(strings[19], result.getId()));

            Document2 doc1 = new Document2(outFile);
            doc1.load((LogCollector) null, (Entity) null, (Callback) null);
            if (result.isValid(5, -1.0))
            {
                Matrix4 o1 = result.toMatrix();
                o1 = AngleConverter.multiply(new Matrix4[]{doc1.getTransform(), AngleConverter.invert(o1)});
                Matrix4 upRef = new CameraPose(calibration.get(cam).getExtrinsics()).toMatrix();
                // Predicts this camera's pose from the averaged transform and its extrinsics, and
                // the inverted scaler undoes the scaling applied earlier.
                Matrix4 o2 = AngleConverter.multiply(new Matrix4[]{pose_res, upRef, AngleConverter.invert(poseScaler)});
                double l1 = PoseRegistration.angularDistance(o1, o2);
                double l2 = PoseRegistration.translationDistance(o1, o2);
                Log.logger.info(new StringBuilder(strings[12]).append(cam).append(strings[0]).append(result.getId()).append(strings[2]).append(result.getQuality()).append(strings[13]).append(l1).append(strings[14]).append(l2).toString());
                continue;
            }

            // 999999 fills both distance slots to mark a failed registration in the log.
            Log.logger.info(new StringBuilder(strings[16]).append(cam).append(strings[0]).append(result.getId()).append(strings[2]).append(result.getQuality()).append(strings[21]).append(999999).append(strings[8]).append(999999).toString());
        }
      }

    /**
     * Builds a TreeMap so entries come back in ascending key order. A later entry with the same
     * key replaces an earlier one.
     */
    private static Map<Integer, CameraCalibration> loadCalibration(Path intrinsicsPath)
      {
        Map<Integer, CameraCalibration> out = new TreeMap<>();
        String options;
        try
          {
            options = new String(Files.readAllBytes(intrinsicsPath));
          }
        catch (IOException e)
          {
            Log.logger.error(Log.stackTrace(e));
            return null;
          }

        // Replaces a separator with newlines before the main pattern is applied to the whole text.
        options = options.replace(strings[17], "\n");
        Pattern pattern = Pattern.compile(strings[22]);
        Matcher matcher = pattern.matcher(options);

        while (matcher.find())
          {
            // Group 1 is the index, groups 2 to 10 are the nine intrinsic values and groups 11 to
            // 13 the translation, so the pattern must define at least 13 groups.
            int index = Integer.parseInt(matcher.group(1));
            double[] intr = new double[9];
            for (int i = 0; i < 9; i++)
              {
                intr[i] = Double.parseDouble(matcher.group(2 + i));
              }

            double[] trans2 = new double[3];
            for (int j = 0; j < 3; j++)
              {
                trans2[j] = Double.parseDouble(matcher.group(11 + j));
              }

            String[] strings = FisheyeStitcher.strings;
            // A second pattern built around this index finds the entry's key in group 2. If it
            // does not match, group throws IllegalStateException and the whole load fails.
            Matcher keyMatcher = Pattern.compile(new StringBuilder(strings[25]).append(index).append(strings[9]).toString()).matcher(options);
            keyMatcher.find();
            int key = Integer.parseInt(keyMatcher.group(2));
            out.put(key, new CameraCalibration(index, key, intr, trans2));
          }

        return out;
      }
  }
