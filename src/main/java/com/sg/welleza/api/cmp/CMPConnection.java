package com.sg.welleza.api.cmp;

import com.sg.welleza.api.util.SGSocketFactory;
import com.sg.welleza.common.util.ByteUtils;
import com.sg.welleza.common.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * <code>CMPConnection</code> 클래스는 CMP 서버와 Socket 통신을 수행하는 클래스이다.
 * 
 */
public class CMPConnection {
    private Socket socket;
    private int port = 80;
    private String address;
    
    /**
     * <code>CMPConnection</code> 클래스의 생성자이다.
     * 
     * @param address CMP 서버 주소
     * @param port CMP 서버 포트
     */
    public CMPConnection(String address, int port) {
        this.address = address;
        this.port = port;
    }

    /**
     * CMP 서버와 Socket 통신 채널을 형성하다.
     * 
     * @throws IOException
     */
    public void connect() throws IOException {
    	socket = SGSocketFactory.getInstance().createSocket(address, port);    	
    }

    /**
     * CMP 서버와의 Socket 통신 채널을 닫는다.
     */
    public void close() {
        try {
            if (socket != null)
                socket.close();
        } catch (IOException e) {
            ;
        }
    }

    byte[] receive() {
        if (socket == null || socket.isClosed())
            throw new IllegalStateException("not connected!");

        byte[] header = new byte[4 + 1];
        byte[] receiveData;
        ByteArrayOutputStream byteOutputStream;
        InputStream in = null;

		try {
			in = socket.getInputStream();

            // read header
			new DataInputStream(in).readFully(header);
            int dataLength = ByteUtils.bytesToInt(header, 0, 4);
            
            System.out.println("Readed Header Data Length: " + dataLength);

            if (dataLength < 0)
                throw new IOException("Invalid data length: " + dataLength);

            byteOutputStream = new ByteArrayOutputStream();
            byte[] readData = new byte[1024];
            int readLen = 0;

            while (byteOutputStream.size() < dataLength - 1) {
				readLen = in.read(readData);
				
				System.out.println("Readed Data Length: " + readLen);
				
				if(readLen < 0)
					break;
                byteOutputStream.write(readData, 0, readLen);                
            }
            receiveData = byteOutputStream.toByteArray();

			System.out.println("receiveData Length: " + byteOutputStream.toByteArray().length);

		} catch (IOException e) {
			throw rethrow$(e);
		}

		return receiveData;
	}

    /**
     * CMP 서버로 데이터를 전송한다.
     * 
     * @param senderData 전송할 데이터
     */
    public void send(byte[] senderData) {
        if (socket == null || socket.isClosed())
            throw new IllegalStateException("not connected!");
		
        byte[] senderDataLength = ByteUtils.intToBytes(senderData.length + 1);        
        byte[] senderHeader = new byte[4 + 1];
        System.arraycopy(senderDataLength, 0, senderHeader, 4 - senderDataLength.length, senderDataLength.length);
        
        System.out.println("SenderHeader: " + StringUtils.bin2printstr(senderHeader));
        System.out.println("SenderData: " + StringUtils.bin2printstr(senderData));                
        
		try {
            OutputStream out = socket.getOutputStream();

			// write header
			out.write(senderHeader); // request Data length + delimeter(1 bytes)
			// write senderData

			out.write(senderData, 0, senderData.length);
            out.flush();
        } catch (IOException e) {
			throw rethrow$(e);
        }
    }

    /**
     * CMP 서버로 데이터를 전송하고, CMP 서버로부터 응답 데이터를 수신한다.
     * 
     * @param senderData 전송할 데이터
     * @return CMP 서버로부터 수신한 응답 데이터
     */
    public byte[] sendAndReceive(byte[] senderData) throws IOException {
        send(senderData);
        return receive();
    }

    // 검사 예외를 선언 없이 그대로 다시 던진다.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
