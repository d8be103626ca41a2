// Stand-in for the renamed copy of greenDAO (org.greenrobot:greendao) that the code was built
// against: only the members greendao/query calls.
package com.xiaomi.greendao;

public class DaoException extends RuntimeException {
    public DaoException(String message) {
        super(message);
    }
}
