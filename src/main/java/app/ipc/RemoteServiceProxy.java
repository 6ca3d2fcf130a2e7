package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * IPC(Inter Process Communication) 방식의 데이터 통신을 할 수 있는 클래스.
 */
public class RemoteServiceProxy implements IInterface {

  public final IBinder remote;

  public final String interfaceDescriptor;

  public RemoteServiceProxy(IBinder remote, String interfaceDescriptor, int extraTransactionCode) {
    this.remote = remote;
    this.interfaceDescriptor = interfaceDescriptor;
  }

  /**
   * IBinder.transact()
   *  - Parcel에 있는 데이터 값을 IBinder에 보내고, 응답 Parcel(reply)을 반환하는 method.
   */
  public final Parcel transact(Parcel data, int methodID) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      remote.transact(methodID, data, reply, 0);
      reply.readException();
    } catch (RuntimeException e) {
      reply.recycle();
      throw e;
    } finally {
      data.recycle();
    }
    return reply;
  }

  @Override
  public final IBinder asBinder() {
    return remote;
  }

  /**
   * Parcel : 데이터 타입들과 프로세스간 무결성을 지원해주기위한 Container 이다.
   * transactVoid()를 사용했을 때 Parcel(reply) Object를 생성해서 recycle() 해줌.
   */
  public final void transactVoid(Parcel data, int methodID) {
    try {
      Parcel reply = Parcel.obtain();
      try {
        remote.transact(methodID, data, reply, 0);
        reply.readException();
      } finally {
        data.recycle();
        reply.recycle();
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  public final Parcel transactForReply(Parcel data, int methodID) {
    try {
      Parcel reply = Parcel.obtain();
      try {
        remote.transact(methodID, data, reply, 0);
        reply.readException();
      } catch (RuntimeException e) {
        reply.recycle();
        throw e;
      } finally {
        data.recycle();
      }
      return reply;
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Parcel.obtain(): 먼저 Parcel을 생성합니다.
   * Parcel.writeInterfaceToken(): Parcel에 interface token을 기록합니다.
   * @return client가 서버에 요청 데이터를 전송하기 위해 Parcel를 생성한다.
   */
  public final Parcel newRequestWithToken() {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(interfaceDescriptor);
    return data;
  }

  public final Parcel obtainRequestWithToken() {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(interfaceDescriptor);
    return data;
  }

  // checked 예외를 선언 없이 그대로 다시 던진다.
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
