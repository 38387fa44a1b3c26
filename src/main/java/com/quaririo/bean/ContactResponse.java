/*
 * Holds twenty-six List<Contact> fields named A through Z, each with its own getter and setter and
 * no other logic. The setters assign the passed list reference as is, so a caller that later
 * changes that list changes what the getter returns. Nothing is created by default, so every field
 * not set reads as null, and callers need a null check before iterating.
 */
package com.quaririo.bean;

import java.util.List;

public class ContactResponse {
	/**
	 * The fields are single capital letters, but JavaBeans derive property names from getA/setA
	 * and so on as lower-case "a" through "z", not the upper-case field names.
	 */
	private List<Contact> A;
	private List<Contact> B;
	private List<Contact> C;
	private List<Contact> D;
	private List<Contact> E;
	private List<Contact> F;
	private List<Contact> G;
	private List<Contact> H;
	private List<Contact> I;
	private List<Contact> J;
	private List<Contact> K;
	private List<Contact> L;
	private List<Contact> M;
	private List<Contact> N;
	private List<Contact> O;
	private List<Contact> P;
	private List<Contact> Q;
	private List<Contact> R;
	private List<Contact> S;
	private List<Contact> T;
	private List<Contact> U;
	private List<Contact> V;
	private List<Contact> W;
	private List<Contact> X;
	private List<Contact> Y;
	private List<Contact> Z;
	public List<Contact> getA() {
		return A;
	}
	/**
	 * The parameter is the lower-case letter and the field is upper-case, which is why no this.
	 * qualifier is needed. Giving the parameter the field's name would make the assignment a
	 * self-assignment and leave the field null.
	 */
	public void setA(List<Contact> a) {
		A = a;
	}
	public List<Contact> getB() {
		return B;
	}
	public void setB(List<Contact> b) {
		B = b;
	}
	public List<Contact> getC() {
		return C;
	}
	public void setC(List<Contact> c) {
		C = c;
	}
	public List<Contact> getD() {
		return D;
	}
	public void setD(List<Contact> d) {
		D = d;
	}
	public List<Contact> getE() {
		return E;
	}
	public void setE(List<Contact> e) {
		E = e;
	}
	public List<Contact> getF() {
		return F;
	}
	public void setF(List<Contact> f) {
		F = f;
	}
	public List<Contact> getG() {
		return G;
	}
	public void setG(List<Contact> g) {
		G = g;
	}
	public List<Contact> getH() {
		return H;
	}
	public void setH(List<Contact> h) {
		H = h;
	}
	public List<Contact> getI() {
		return I;
	}
	public void setI(List<Contact> i) {
		I = i;
	}
	public List<Contact> getJ() {
		return J;
	}
	public void setJ(List<Contact> j) {
		J = j;
	}
	public List<Contact> getK() {
		return K;
	}
	public void setK(List<Contact> k) {
		K = k;
	}
	public List<Contact> getL() {
		return L;
	}
	public void setL(List<Contact> l) {
		L = l;
	}
	public List<Contact> getM() {
		return M;
	}
	public void setM(List<Contact> m) {
		M = m;
	}
	public List<Contact> getN() {
		return N;
	}
	public void setN(List<Contact> n) {
		N = n;
	}
	public List<Contact> getO() {
		return O;
	}
	public void setO(List<Contact> o) {
		O = o;
	}
	public List<Contact> getP() {
		return P;
	}
	public void setP(List<Contact> p) {
		P = p;
	}
	public List<Contact> getQ() {
		return Q;
	}
	public void setQ(List<Contact> q) {
		Q = q;
	}
	public List<Contact> getR() {
		return R;
	}
	public void setR(List<Contact> r) {
		R = r;
	}
	public List<Contact> getS() {
		return S;
	}
	public void setS(List<Contact> s) {
		S = s;
	}
	public List<Contact> getT() {
		return T;
	}
	public void setT(List<Contact> t) {
		T = t;
	}
	public List<Contact> getU() {
		return U;
	}
	public void setU(List<Contact> u) {
		U = u;
	}
	public List<Contact> getV() {
		return V;
	}
	public void setV(List<Contact> v) {
		V = v;
	}
	public List<Contact> getW() {
		return W;
	}
	public void setW(List<Contact> w) {
		W = w;
	}
	public List<Contact> getX() {
		return X;
	}
	public void setX(List<Contact> x) {
		X = x;
	}
	public List<Contact> getY() {
		return Y;
	}
	public void setY(List<Contact> y) {
		Y = y;
	}
	public List<Contact> getZ() {
		return Z;
	}
	public void setZ(List<Contact> z) {
		Z = z;
	}
	
	

}
