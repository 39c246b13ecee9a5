// Stand-in for TakePhoto's org.devio.takephoto.permission.InvokeListener: asked before each
// TakePhoto call whether it may go on.
package org.devio.takephoto.permission;

import org.devio.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
