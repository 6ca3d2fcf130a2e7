package app.startup;

public interface BlockTransform {
    int decryptBlock(byte[] input, int inputOffset, byte[] output, int outputOffset) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException;

    int blockSize();

    void reset() throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException;

    int encryptBlock(byte[] input, int inputOffset, byte[] output, int outputOffset) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException;
}
