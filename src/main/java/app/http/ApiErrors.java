package app.http;

public abstract class ApiErrors {
    public static final ApiError createError(int i, Integer num, ApiResponse apiResponse) {
        String obj;
        // Message stays null so the error classes can supply their own text.
        String str = apiResponse != null ? apiResponse.message : null;
        String str2 = "";
        String str3 = apiResponse != null ? apiResponse.error : null;
        if (str3 == null) {
            str3 = str2;
        }
        obj = apiResponse != null ? apiResponse.description : null;
        if (obj != null) {
            str2 = obj;
        }
        // Status 429 and any 5xx give ServerApiError; e.g. 404 gives GenericApiError, 503 and 429
        // give ServerApiError.
        if (!(i != 429)) {
            return new ServerApiError(i, num, str3, str2);
        }
        if (500 <= i && 599 >= i) {
            return new ServerApiError(i, num, str3, str2);
        }
        return new GenericApiError(i, str, str3, str2);
    }
}
