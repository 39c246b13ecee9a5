// Stand-in for TakePhoto's org.devio.takephoto.model.TImage: one picked or captured picture.
package org.devio.takephoto.model;

public class TImage {

    private final String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
