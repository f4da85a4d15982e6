// Stand-in for AndroidX's activity-result contracts: kind 0 starts an intent for its result, kind 2
// requests one permission, kind 4 opens a document of the given MIME types.
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class ResultContract {
    public final int kind;

    public ResultContract(int kind) {
        this.kind = kind;
    }

    void launch(Activity activity, Object input, int requestCode) {
        switch (kind) {
            case 0:
                activity.startActivityForResult((Intent) input, requestCode);
                break;
            case 2:
                activity.requestPermissions(new String[]{(String) input}, requestCode);
                break;
            case 4:
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                        .setType("*/*").putExtra(Intent.EXTRA_MIME_TYPES, (String[]) input);
                activity.startActivityForResult(intent, requestCode);
                break;
            default:
                throw new IllegalStateException("Unknown contract " + kind);
        }
    }

    Object parseResult(int resultCode, Intent data) {
        switch (kind) {
            case 0:
                // Only the result code, while AndroidX's StartActivityForResult gives an
                // ActivityResult holding the code and the returned Intent.
                return resultCode;
            case 4:
                return resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
            default:
                throw new IllegalStateException("Unknown contract " + kind);
        }
    }

    Object parsePermission(int[] grantResults) {
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }
}
