package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One named record of a RecordStoreList: data holds the bytes that follow the name.
 */
public final class Record {

    public String name;
    public byte[] data;

    public Record(String name, DataInputStream in) throws IOException {
        this.name = name;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            out.write(b);
        }
        this.data = out.toByteArray();
    }

    public final void write(DataOutputStream out) throws IOException {
        out.write(this.data);
    }
}
