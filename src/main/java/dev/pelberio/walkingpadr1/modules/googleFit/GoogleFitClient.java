/*
 * Connects a React Native app to Google Fit so it can write treadmill workouts. It asks for write
 * access to step, distance, calorie, activity segment and speed data, revokes that access, and
 * inserts one session per workout. The same fitnessOptions drive the permission request, the
 * permission check, the account lookup and revocation. signIn stores its promise and opens the
 * permission flow; onActivityResult later resolves that stored promise, so a second signIn before
 * the result replaces the first promise, which then never resolves. insertSession turns a map of
 * raw device numbers into a session with five data sets and reports failures inside a result map.
 */
package dev.pelberio.walkingpadr1.modules.googleFit;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.SessionInsertRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public final class GoogleFitClient implements ActivityEventListener {
    /**
     * Write access to the five data types this client records; used unchanged for sign-in,
     * permission checks, the account lookup and revoking access.
     */
    private final FitnessOptions fitnessOptions;
    private final Activity activity;
    /**
     * Promise of the sign-in awaiting its activity result; signIn sets it and onActivityResult
     * resolves and clears it.
     */
    private Promise pendingPromise;

    public GoogleFitClient(
            ReactContext reactContext,
            Activity activity
    ) {
        this.activity = activity;
        this.fitnessOptions = FitnessOptions.builder()
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_SPEED, FitnessOptions.ACCESS_WRITE)
                .build();

        // This registration lets onActivityResult receive the result of the permission screen that
        // signIn opens.
        reactContext.addActivityEventListener(this);
    }

    /**
     * The promise is not resolved here but later in onActivityResult, with a map holding
     * isConnected and, when canceled, errorMessage.
     */
    public final void signIn(Promise promise) {
        this.pendingPromise = promise;
        // Request code 1001 is the value onActivityResult checks, so both must change together.
        GoogleSignIn.requestPermissions(
                activity,
                1001,
                getAccount(),
                fitnessOptions
        );
    }

    /**
     * Revokes Google Fit access for the account tied to these fitness options; the promise
     * resolves true on success and false on failure, through the sign-in listeners.
     */
    public final void disconnect(Promise promise) {
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder()
                .addExtension(fitnessOptions)
                .build();
        GoogleSignInClient client = GoogleSignIn.getClient(activity, signInOptions);

        client
                .revokeAccess()
                .addOnSuccessListener(new SignInSuccessListener(promise))
                .addOnFailureListener(new SignInFailureListener(promise));
    }

    /**
     * The promise is always resolved with a map: success true, or success false plus errorMessage,
     * both when building the request throws and when the insert fails.
     */
    public final void insertSession(
            Promise promise,
            ReadableMap sessionData
    ) {
        // One map is handed to both listeners, and a task completes either with success or with
        // failure, so the map is filled by one of them only.
        WritableMap result = Arguments.createMap();

        try {
            SessionInsertRequest insertRequest = buildSessionInsertRequest(sessionData);

            Fitness.getSessionsClient(
                    activity,
                    getAccount()
            )
                    .insertSession(insertRequest)
                    .addOnSuccessListener(new SessionSuccessListener(result, promise))
                    .addOnFailureListener(new SessionFailureListener(result, promise));
        } catch(Exception error) {
            // Building the request can throw, for example when points is null; the error text goes
            // into the map instead of rejecting the promise.
            result.putBoolean("success", false);
            result.putString("errorMessage", error.toString());
            promise.resolve(result);
        }
    }

    /**
     * True when the account found for these fitness options already holds every requested write
     * permission.
     */
    public final boolean hasPermissions() {
        return GoogleSignIn.hasPermissions(getAccount(), fitnessOptions);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results with any other request code are ignored here.
        if (requestCode == 1001) {
            String authError = "CANCELED";
            boolean isConnected = resultCode == Activity.RESULT_OK;
            // Only RESULT_OK counts as connected; RESULT_CANCELED adds errorMessage CANCELED,
            // while any other result code gives isConnected false with no message.
            String errorMessage = resultCode == Activity.RESULT_CANCELED ? authError : null;
            WritableMap result = Arguments.createMap();

            result.putBoolean("isConnected", isConnected);
            if(errorMessage != null) result.putString("errorMessage", errorMessage);
            pendingPromise.resolve(result);
            pendingPromise = null;
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    /**
     * Looks up the Google account tied to these fitness options; it is passed to the permission
     * request, the permission check and the sessions client.
     */
    private final GoogleSignInAccount getAccount() {
        return GoogleSignIn.getAccountForExtension(activity, fitnessOptions);
    }

    /**
     * Builds one session with five data sets: single whole-workout points for steps, distance and
     * calories, and one speed point plus one activity point for each entry of points.
     */
    private final SessionInsertRequest buildSessionInsertRequest(
            ReadableMap session
    ) {
        int steps = session.getInt("steps");
        int distance = session.getInt("distance");
        int calories = session.getInt("calories");
        // Both times go through getLongOrZero, so a value that is not a whole number above
        // Integer.MAX_VALUE becomes 0.
        long startTime = getLongOrZero(session, "start");
        long endTime = getLongOrZero(session, "end");
        ReadableArray points = session.getArray("points");

        // Raw distance is in hundredths of a kilometre: 150 becomes 1.5 km, then 1500 metres.
        float distanceMeters = distance / 100f * 1000;
        // Raw calories are in hundredths: 2550 becomes 25.5.
        float caloriesConsumed = calories / 100f;

        // Step data
        DataSource stepSource = buildDataSource(DataType.TYPE_STEP_COUNT_DELTA);
        DataPoint stepPoint = buildIntDataPoint(stepSource, Field.FIELD_STEPS, startTime, endTime, steps);

        // Distance data
        DataSource distanceSource = buildDataSource(DataType.TYPE_DISTANCE_DELTA);
        DataPoint distancePoint = buildFloatDataPoint(distanceSource, Field.FIELD_DISTANCE, startTime, endTime, distanceMeters);


        // Calorie data
        DataSource caloriesSource = buildDataSource(DataType.TYPE_CALORIES_EXPENDED);
        DataPoint caloriePoint = buildFloatDataPoint(caloriesSource, Field.FIELD_CALORIES, startTime, endTime, caloriesConsumed);

        // Speed data
        DataSource speedSource = buildDataSource(DataType.TYPE_SPEED);
        List<DataPoint> speedPoints = new ArrayList<>();

        // Activity segment data
        DataSource activitySource = buildDataSource(DataType.TYPE_ACTIVITY_SEGMENT);
        List<DataPoint> activityPoints = new ArrayList<>();

        // points is required; a null array throws here, and insertSession reports it as a failed
        // result.
        Objects.requireNonNull(points);
        float speedSum = 0F;
        for(int i=0; i<points.size(); i++) {
            ReadableMap point = points.getMap(i);

            long pointStart = getLongOrZero(point, "start");
            long pointEnd = getLongOrZero(point, "end");
            // Raw speed is in thousandths of km/h. Example: 4500 is 4.5
            // km/h, which is 1.25 m/s after dividing by 3.6.
            float speedKmh = point.getInt("speed") / 1000F;
            float speedMps = speedKmh / 3.6F;

            DataPoint speedPoint = buildFloatDataPoint(speedSource, Field.FIELD_SPEED, pointStart, pointEnd, speedMps);
            // Each point is labelled walking or running from its own speed in km/h, while the
            // speed point stores m/s.
            DataPoint activityPoint = buildActivityDataPoint(activitySource, Field.FIELD_ACTIVITY, pointStart, pointEnd, activityTypeFor(speedKmh));

            speedPoints.add(speedPoint);
            activityPoints.add(activityPoint);
            // The sum stays in km/h so the mean below is compared with the same 5 km/h threshold
            // as each point.
            speedSum += speedKmh;
        }

        // Each data set is built with the same source object its points were built with.
        DataSet stepDataSet = buildDataSet(stepSource, stepPoint);
        DataSet distanceDataSet = buildDataSet(distanceSource, distancePoint);
        DataSet caloriesDataSet = buildDataSet(caloriesSource, caloriePoint);
        DataSet speedDataSet = buildDataSetFromPoints(speedSource, speedPoints);
        DataSet activityDataSet = buildDataSetFromPoints(activitySource, activityPoints);

        // The session type uses the mean speed of the points. With zero points the default of 5
        // applies, and activityTypeFor maps 5 to running.
        float averageSpeed = 5F;
        if(points.size() > 0) {
            averageSpeed = speedSum / points.size();
        }

        // Create a session with metadata about the activity.
        Session fitSession = new Session.Builder()
                .setIdentifier(UUID.randomUUID().toString())
                .setActivity(activityTypeFor(averageSpeed))
                .setStartTime(startTime, TimeUnit.MILLISECONDS)
                .setEndTime(endTime, TimeUnit.MILLISECONDS)
                .build();

        return new SessionInsertRequest.Builder()
                .setSession(fitSession)
                .addDataSet(stepDataSet)
                .addDataSet(distanceDataSet)
                .addDataSet(caloriesDataSet)
                .addDataSet(speedDataSet)
                .addDataSet(activityDataSet)
                .build();
    }

    /**
     * Stores an activity name, such as walking.treadmill, as the value over an interval given in
     * milliseconds.
     */
    private final DataPoint buildActivityDataPoint(
            DataSource dataSource,
            Field field,
            long start,
            long end,
            String value
    ) {
        return DataPoint
                .builder(dataSource)
                .setActivityField(field, value)
                .setTimeInterval(start, end, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Stores a float value, such as metres, calories or m/s, over an interval given in
     * milliseconds.
     */
    private final DataPoint buildFloatDataPoint(
            DataSource dataSource,
            Field field,
            long start,
            long end,
            float value
    ) {
        return DataPoint
                .builder(dataSource)
                .setField(field, value)
                .setTimeInterval(start, end, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Stores an int value, used for the step count, over an interval given in milliseconds.
     */
    private final DataPoint buildIntDataPoint(
            DataSource dataSource,
            Field field,
            long start,
            long end,
            int value
    ) {
        return DataPoint
                .builder(dataSource)
                .setField(field, value)
                .setTimeInterval(start, end, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Wraps a single data point; used for the whole-workout step, distance and calorie totals.
     */
    private DataSet buildDataSet(
            DataSource dataSource,
            DataPoint dataPoint
    ) {
        return DataSet
                .builder(dataSource)
                .add(dataPoint)
                .build();
    }

    /**
     * Wraps the per-point speed or activity lists; with zero points the set is empty.
     */
    private DataSet buildDataSetFromPoints(
            DataSource dataSource,
            List<DataPoint> dataPoints
    ) {
        return DataSet
                .builder(dataSource)
                .addAll(dataPoints)
                .build();
    }

    /**
     * Each call makes a new raw source owned by this app's package for one data type.
     */
    private DataSource buildDataSource(DataType type) {
        String packageName = activity.getPackageName();
        return new DataSource.Builder()
                .setAppPackageName(packageName)
                .setDataType(type)
                .setType(DataSource.TYPE_RAW)
                .build();
    }

    /**
     * Takes km/h; 5 or more gives running, so 5.0 is running and 4.9 is walking.
     */
    private String activityTypeFor(float speed) {
        return speed >= 5 ? "running.treadmill" : "walking.treadmill";
    }

    /**
     * Reads the number as a double and keeps it only if it is whole and greater than
     * Integer.MAX_VALUE: 3000000000 is returned as a long, while 1500 or 3000000000.5 give 0.
     */
    private long getLongOrZero(ReadableMap map, String key) {
        double value = map.getDouble(key);
        return value > Integer.MAX_VALUE && value % 1 == 0 ? ((long) value) : 0;
    }
}
