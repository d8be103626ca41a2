package app.service3;

import com.razerdp.annotations.modules.ServiceImpl;

import app.listener.SimpleMarker;

@ServiceImpl
public class DefaultService implements SimpleMarker {

}
